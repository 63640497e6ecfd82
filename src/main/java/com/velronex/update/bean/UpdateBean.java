/*
 * Update information for the app: the target version, a type code choosing between no update,
 * optional update and forced update, the download URL and a list of change notes. getLocalApkPath
 * builds the on-disk file name from the version, using the same scheme the download saves under.
 */
package com.velronex.update.bean;

import com.solvorio.fight.base.bean.BaseBean;
import com.solvorio.fight.base.constants.FileConstants;

import java.io.File;
import java.util.List;

public class UpdateBean extends BaseBean {

    /**
     * Type codes checked by notUpdate, isUpdate and isForceUpdate. A type outside 0 to 2 makes all
     * three return false.
     */
    public static final int NOT_UPDATE = 0;

    public static final int UPDATE = 1;

    public static final int FORCE_UPDATE = 2;

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public void setLatestVersion(String latestVersion) {
        this.latestVersion = latestVersion;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setUrl(String download_url) {
        this.download_url = download_url;
    }

    public void setContent(List<String> desc) {
        this.desc = desc;
    }

    public void setLocalPath(String localPath) {
        this.localPath = localPath;
    }

    private String platform;

    private String localPath;

    private String latestVersion;

    public String getLatestVersion() {
        return latestVersion;
    }

    public boolean isUpdate() {
        return type == UPDATE;
    }

    public boolean isForceUpdate() {
        return type == FORCE_UPDATE;
    }

    public boolean notUpdate() {
        return type == NOT_UPDATE;
    }

    private int type;

    private String download_url;

    private List<String> desc;

    public String getUrl() {
        return download_url;
    }

    public List<String> getList() {
        return desc;
    }

    /**
     * File.getName keeps only the last path segment, so version "2.1" gives root +
     * "/fight_2.1.apk", while a version containing '/' such as "a/b" yields only "b.apk".
     */
    public final String getLocalApkPath() {
        return FileConstants.getPathRoot() + "/" + new File("fight_" + latestVersion + ".apk").getName();
    }

}
