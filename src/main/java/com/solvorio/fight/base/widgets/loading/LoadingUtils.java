/*
 * Keeps at most one loading dialog in a static field. Showing a new one cancels the previous one
 * first, and cancel clears the field.
 */
package com.solvorio.fight.base.widgets.loading;

import android.content.Context;

public class LoadingUtils {
    private static LoadingDialog mLoadingDialog;
    public static void showLoading(Context context){
        if(mLoadingDialog != null){
            mLoadingDialog.cancel();
            mLoadingDialog =null;
        }
        mLoadingDialog = new LoadingDialog(context);
        mLoadingDialog.show();
    }

    public static void cancel(){
        if(mLoadingDialog != null){
            mLoadingDialog.cancel();
            mLoadingDialog =null;
        }
    }
}
