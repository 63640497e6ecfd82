/*
 * Supplies the room screen's network calls: getRoomDetail fetches one match's detail, and
 * getAddress posts a signed form to the chat room address endpoint and returns the raw response
 * text. The class also holds a room id string and an address list that callers set and read back.
 */
package com.solvorio.fight.room.model;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.http.RxHttp;
import com.http.model.HttpHeaders;
import com.solvorio.fight.base.http.constants.UrlConstants;
import com.solvorio.fight.base.mvp.Model;

import io.reactivex.Observable;

import java.util.List;

import okhttp3.FormBody;

public class RoomModel extends Model {

    private List<String> adrs;
    String YunXinRoomId;

    public String getYunXinRoomId() {
        return YunXinRoomId;
    }

    public void setYunXinRoomId(String yunXinRoomId) {
        YunXinRoomId = yunXinRoomId;
    }

    /**
     * roomId 42 requests Get_Match_Detail + "/42" and asks for a single RoomDetail.
     */
    public Observable<RoomDetail> getRoomDetail(int roomId) {
        return RxHttp.get(UrlConstants.Get_Match_Detail + "/" + roomId).execute(RoomDetail.class);
    }

    public Observable<String> getAddress(String roomId, String accountId) {
        FormBody.Builder bodyBuilder = new FormBody.Builder();
        // The time is in seconds, not milliseconds, so 123456 ms becomes 123. The same curTime
        // string goes into both the CurTime header and the checksum, so the two match.
        long curTime = System.currentTimeMillis() / 1000;
        HttpHeaders headers = new HttpHeaders();
        headers.put("AppKey", "YOUR_APP_KEY");
        String Nonce = "YOUR_NONCE";
        headers.put("Nonce", Nonce);
        headers.put("CurTime", curTime + "");
        String appSecret = "YOUR_APP_SECRET";
        // CheckSumBuilder combines the secret, the nonce and the time string that are also sent or
        // used above.
        headers.put("CheckSum", "" + CheckSumBuilder.getCheckSum(appSecret, Nonce, curTime + ""));
        headers.put("Content-Type", "application/x-www-form-urlencoded;charset=utf-8");
        bodyBuilder.add("roomid", roomId);
        bodyBuilder.add("accid", accountId);
        bodyBuilder.add("clienttype", "2");
        return RxHttp.post("https://api.netease.im/nimserver/chatroom/requestAddr.action")
                .headers(headers)
                .requestBody(bodyBuilder.build())
                .execute(String.class);
    }

    public void setUrls(List<String> adrs) {
        this.adrs = adrs;
    }

    public List<String> getUrls() {
        return this.adrs;
    }

    private String readAppKey() {
        ApplicationInfo appInfo = null;
        try {
            appInfo = RxHttp.getContext().getPackageManager().getApplicationInfo(RxHttp.getContext().getPackageName(),
                    PackageManager.GET_META_DATA);
            // If the manifest has no meta-data block, metaData is null, and the exception that
            // follows is caught, so the method returns null.
            if (appInfo != null) {
                return appInfo.metaData.getString("com.netease.nim.appKey");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
