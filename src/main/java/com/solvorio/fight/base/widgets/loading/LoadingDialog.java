/*
 * Shows a single loading image in a small dialog. getLayoutId supplies the layout, configAttrs
 * sizes the window to its content and centers it, and bindView finds the image view and loads the
 * loading drawable into it.
 */
package com.solvorio.fight.base.widgets.loading;

import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.solvorio.fight.base.R;
import com.solvorio.fight.base.widgets.BaseDialog;
import com.wj.base.imgloader.XImageLoader;

public class LoadingDialog extends BaseDialog {
    private ImageView mLoadingIv;

    public LoadingDialog(Context context) {
        super(context);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_loading;
    }

    @Override
    protected void configAttrs(WindowManager.LayoutParams lp, Window window, boolean cancelable) {
        // The cancelable argument is replaced with true, so this dialog is configured as
        // cancelable whatever the caller passes.
        super.configAttrs(lp, window,true);
        lp.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.CENTER;
    }

    @Override
    protected void bindView() {
        mLoadingIv = findView(R.id.loading_iv);
        XImageLoader.getInstance().display(mLoadingIv,R.drawable.room_loading_img);
    }

    @Override
    protected void bindListener() {

    }
}
