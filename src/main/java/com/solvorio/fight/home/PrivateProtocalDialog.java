/*
 * Shows a modal consent dialog for the user agreement and privacy policy, with agree and disagree
 * buttons. configAttrs, getLayoutId, bindView and bindListener override the base dialog.
 * configAttrs sizes and dims the window, and bindView turns two ranges of a fixed text into links
 * that open the matching web page. Button taps go to an OnPrivateProtocalListener supplied by the
 * caller, and show() skips display when a stored flag is set.
 */
package com.solvorio.fight.home;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.solvorio.fight.R;
import com.solvorio.fight.base.http.constants.HtmlUrlConstants;
import com.solvorio.fight.base.web.WebActivity;
import com.solvorio.fight.base.widgets.BaseDialog;
import com.wj.base.util.DensityUtils;
import com.wj.base.util.SharePreferenceUtils;

public class PrivateProtocalDialog extends BaseDialog {

    /**
     * These titles are passed to WebActivity when the matching link is tapped.
     */
    public static final String User_Protocal_Title = "用户协议";
    public static final String Private_Protocal_Title = "隐私政策";

    private TextView mContentTv;
    private TextView mKnowTv;
    private TextView mCancelTv;


    private OnPrivateProtocalListener mListener;

    public PrivateProtocalDialog(Context context) {
        super(context);
        // Combined with setCancelable(false) in bindView, neither an outside tap nor Back
        // dismisses the dialog. That leaves the two buttons, and whatever the listener does with
        // them, as the only way out.
        setCanceledOnTouchOutside(false);
    }

    public void setListener(OnPrivateProtocalListener listener) {
        mListener = listener;
    }

    @Override
    protected void configAttrs(WindowManager.LayoutParams params, Window window, boolean canceledOnTouchOutside) {
        super.configAttrs(params, window, canceledOnTouchOutside);
        // Dims the screen behind the dialog at half strength and sets the dialog width to four
        // fifths of the screen width. For example, a 1080 px screen gives 864 px, and integer
        // division drops any remainder.
        window.setDimAmount(0.5f);
        params.width = DensityUtils.getScreenWidth(getContext()) * 4 / 5;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_private_protocal;
    }

    @Override
    protected void bindView() {
        mContentTv = findView(R.id.private_protocal_tv);
        mKnowTv = findView(R.id.private_protocal_sure_tv);
        mCancelTv = findView(R.id.private_protocal_cancel_tv);

        // Without LinkMovementMethod, the TextView would not route taps to the ClickableSpans set
        // below.
        mContentTv.setMovementMethod(LinkMovementMethod.getInstance());
        StringBuilder clickBuilder = new StringBuilder();

        // The span offsets below (223-227, 242-246) point at the two "点击链接" parts of this text
        String mSourceCode = "欢迎使用格斗24小时APP！格斗24小时APP是由北方示例软件开发服务集团（以下简称“我们”）"
                + "研发和运营的一款产品。我们将通过《格斗24小时用户协议》和《格斗24小时隐私保护协议》帮助您了解我们收集、"
                + "使用、存储和共享个人信息的情况，以及您所有享有的相关权利。为了向您提供赛事观看、社区互动等服务，"
                + "我们需要收集您的观看历史、设备信息、操作日志等个人信息，我们会采取业界领先的安全技术保护好您的个人信息。"
                + "您可以阅读我们完整的《格斗24小时用户协议》（点击链接）及《格斗24小时隐私政策》（点击链接)了解我们的承诺。";

        clickBuilder.append(mSourceCode);
        SpannableString sp = new SpannableString(clickBuilder.toString());
        // Overriding updateDrawState removes the link underline. A separate ForegroundColorSpan on
        // the same range sets the colour.
        sp.setSpan(new ClickableSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setUnderlineText(false);
            }

            @Override
            public void onClick(View widget) {
                WebActivity.startSelf(getContext(), HtmlUrlConstants.Html_User_Protrol, User_Protocal_Title);
            }
        }, 223, 227, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // The end offset is exclusive, so each link and its colour span cover four characters.
        sp.setSpan(new ForegroundColorSpan(0xffcc0b0e), 223, 227, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        sp.setSpan(new ClickableSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setUnderlineText(false);
            }

            @Override
            public void onClick(View widget) {
                WebActivity.startSelf(getContext(), HtmlUrlConstants.Html_Private_Protrol, Private_Protocal_Title);


            }
        }, 242, 246, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        sp.setSpan(new ForegroundColorSpan(0xffcc0b0e), 242, 246, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        mContentTv.setText(sp);
        setCancelable(false);

    }

    @Override
    protected void bindListener() {
        mKnowTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // If no listener has been set, taps on either button do nothing.
                if (mListener != null) {
                    mListener.aggree();
                }
            }
        });

        mCancelTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.disAgree();
                }

            }
        });
    }

    @Override
    public void show() {
        // A stored value of 1 means the dialog has already been shown and must not appear again
        if (1 == SharePreferenceUtils.getInt(getContext(), "has_show_private_protocal_key", -1, 0)) {
            return;
        } else {
            super.show();
        }
    }

    /**
     * Implemented by the caller to react to the agree and disagree buttons. Neither callback is
     * given any arguments.
     */
    public interface OnPrivateProtocalListener {
        void aggree();

        void disAgree();
    }
}
