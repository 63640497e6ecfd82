/*
 * Builds the shared request parameters and headers that describe the app and the device. getParams
 * fills an HttpParams with the version, IMEI, SDK version, device name, channel and a fixed appId
 * of "android". getCommonHttpHeaders puts similar values under X- header names and adds both the
 * device model and the brand. BaseApplication.initHttp installs these headers once at startup.
 */
package com.solvorio.fight.base.http;

import com.http.model.HttpHeaders;
import com.http.model.HttpParams;
import com.solvorio.fight.base.BaseApplication;
import com.solvorio.fight.base.channel.ChannelUtils;
import com.wj.base.util.ApplicationInfoUtils;
import com.wj.base.util.DeviceUtils;

/**
 * Description:Params utils
 */
public class ParamUtils {
    /**
     * 获得上传参数 其中包含公共参数
     *
     * @param params
     * @return
     */
    public static HttpParams getParams(HttpParams params) {
        return getParams(params, true);
    }

    /**
     * A null params becomes a new empty HttpParams. When hasCommonParams is false, that object is
     * returned with nothing added. Otherwise the six common entries are put into the same object,
     * and that object is returned.
     */
    public static HttpParams getParams(HttpParams params, boolean hasCommonParams) {
        if (params == null) {
            params = new HttpParams();
        }
        if (!hasCommonParams) {
            return params;
        }

        params.put("appVersion", ApplicationInfoUtils.versionName(BaseApplication.instance()));//版本号
        params.put("imei", DeviceUtils.imei(BaseApplication.instance()));
        params.put("deviceVersion", DeviceUtils.getAndroidSDKVersion());
        params.put("deviceName", DeviceUtils.getDeviceName());
        params.put("channel", ChannelUtils.channel());
        params.put("appId", "android");

        return params;
    }

    public static HttpHeaders getCommonHttpHeaders() {
        HttpHeaders commonHeaders = new HttpHeaders();
        commonHeaders.put("X-App-Id", "android");
        commonHeaders.put("X-App-Version", ApplicationInfoUtils.versionName(BaseApplication.instance()));//版本号
        commonHeaders.put("X-Device-IMEI", DeviceUtils.imei(BaseApplication.instance()));
        commonHeaders.put("X-App-Channel", ChannelUtils.channel());
        commonHeaders.put("X-Device-Version", DeviceUtils.getAndroidSDKVersion());

        commonHeaders.put("X-Device-Model", DeviceUtils.getDeviceName());
        commonHeaders.put("X-Device-Name", DeviceUtils.getDeviceBrand());

        return commonHeaders;
    }
}
