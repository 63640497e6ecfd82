/*
 * BaseDialog's constructor inflates dialog_share, makes the window full width at the bottom
 * through configAttrs and wires each platform view and the cancel view to onClick. show with four
 * strings stores the content and shows the dialog. A click dismisses it; if the id is in
 * PLATFORM_VIEWS, its index plus one becomes the platform code in the IShareInfo passed to
 * ShareUtils with the listener. Cancel only dismisses.
 */
package com.solvorio.fight.base.widgets;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.android.frame.third.library.share.IShareInfo;
import com.android.frame.third.library.share.IShareListener;
import com.android.frame.third.library.share.ShareUtils;
import com.solvorio.fight.R;

/**
 * Share sheet at the bottom of the screen: a platform tap shares what show() was given. The
 * platform codes are ShareHelp's: 1 WeChat friends, 2 moments, 3 QQ, 4 QZone, 5 Weibo, 6 QQ and
 * QZone.
 */
public class ShareDialog extends BaseDialog implements View.OnClickListener {
    /**
     * Order defines the platform code: index i shares with code i + 1, matching the list in the
     * class comment.
     */
    private static final int[] PLATFORM_VIEWS = {R.id.share_wechat_tv, R.id.share_moments_tv,
            R.id.share_qq_tv, R.id.share_qzone_tv, R.id.share_weibo_tv, R.id.share_qq_qzone_tv};

    private final Activity mActivity;
    private IShareListener mListener;
    private String mTitle;
    private String mDesc;
    private String mImage;
    private String mUrl;

    public ShareDialog(Activity activity) {
        super(activity);
        // Set after super returns; bindListener runs inside super, but only onClick reads
        // mActivity.
        mActivity = activity;
    }

    public void setShareListener(IShareListener listener) {
        mListener = listener;
    }

    /**
     * The plain show() leaves the content null, or as the previous call left it.
     */
    public void show(String title, String desc, String image, String url) {
        mTitle = title;
        mDesc = desc;
        mImage = image;
        mUrl = url;
        show();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_share;
    }

    @Override
    protected void bindView() {
    }

    @Override
    protected void bindListener() {
        // Every id must exist in dialog_share, or findView returns null and this throws.
        for (int id : PLATFORM_VIEWS) {
            findView(id).setOnClickListener(this);
        }
        findView(R.id.share_cancel_tv).setOnClickListener(this);
    }

    @Override
    protected void configAttrs(WindowManager.LayoutParams lp, Window window, boolean canceledOnTouchOutside) {
        // Super first, so the transparent background and cancel on touch outside apply before size
        // and gravity change.
        super.configAttrs(lp, window, canceledOnTouchOutside);
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        lp.gravity = Gravity.BOTTOM;
    }

    @Override
    public void onClick(View v) {
        // The dialog closes on any click, before sharing starts.
        dismiss();
        for (int i = 0; i < PLATFORM_VIEWS.length; i++) {
            // The cancel id is not in the array, so it never shares.
            if (PLATFORM_VIEWS[i] == v.getId()) {
                ShareUtils.share(mActivity, new IShareInfo(mTitle, mDesc, mImage, mUrl, i + 1), mListener);
            }
        }
    }
}
