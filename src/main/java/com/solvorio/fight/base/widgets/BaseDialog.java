package com.solvorio.fight.base.widgets;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * A dialog whose views exist as soon as it is constructed: the constructor sets the layout, calls
 * configAttrs and applies the window attributes, then calls bindView and bindListener, so that a
 * subclass's setCancelable(false) there holds.
 */
public abstract class BaseDialog extends Dialog {

    public BaseDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(getLayoutId());
        Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        configAttrs(lp, window, true);
        window.setAttributes(lp);
        bindView();
        bindListener();
    }

    protected abstract int getLayoutId();

    protected abstract void bindView();

    protected abstract void bindListener();

    /**
     * The layout draws its own background. Subclasses call super first, then change size and
     * gravity in lp.
     */
    protected void configAttrs(WindowManager.LayoutParams lp, Window window, boolean canceledOnTouchOutside) {
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setCanceledOnTouchOutside(canceledOnTouchOutside);
    }

    @SuppressWarnings("unchecked")
    protected <T extends View> T findView(int id) {
        return (T) findViewById(id);
    }
}
