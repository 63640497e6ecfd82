/*
 * Chooses a root folder for app files and builds content URIs for them. PathRoot_Cache calls
 * BaseApplication.instance() when the class loads, so this class must not be touched before the
 * application's onCreate. getPathRoot returns the external "/fight" folder when storage is
 * mounted, and otherwise the internal files directory plus "/fight".
 */
package com.solvorio.fight.base.constants;

import android.net.Uri;
import android.os.Environment;

import com.solvorio.fight.base.BaseApplication;
import com.solvorio.fight.base.provider.FightProvider;

import java.io.File;

public class FileConstants {
    public static final String PathRoot = Environment.getExternalStorageDirectory().getPath() + "/fight";
    public static final String PathRoot_Cache = BaseApplication.instance().getFilesDir() + "/fight";

    public static final String getPathRoot() {
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            return PathRoot;
        } else {
            return PathRoot_Cache;
        }
    }

    /**
     * The URI authority is the package name plus ".provider".
     */
    public static final Uri getFileUri(String filePath){
        return FightProvider.getUriForFile(BaseApplication.instance(),
                BaseApplication.instance().getPackageName() + ".provider",
                new File(filePath));
    }
}
