/*
 * Pops up a menu of three tappable labels (reply, copy, report) and passes each tap to a listener
 * the caller supplies. The BaseDialog hooks build it: getLayoutId names the layout, bindView looks
 * up the three labels, configAttrs dims the background and sizes the window, and bindListener
 * wires the clicks. bindListener uses the fields that bindView sets, so the labels must be found
 * before the clicks are attached.
 */
package com.solvorio.fight.comment.view;

import android.content.Context;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.solvorio.fight.R;
import com.solvorio.fight.base.widgets.BaseDialog;
import com.wj.base.util.DensityUtils;

public class OperationCommentDialog extends BaseDialog {

    private TextView mReplyTv;
    private TextView mCopyTv;
    private TextView mReportTv;

    /**
     * May stay null, and each click handler checks for that, so taps made before setListener are
     * ignored.
     */
    private OperationCommentListener mListener;

    public OperationCommentDialog(Context context) {
        super(context);
    }

    public void setListener(OperationCommentListener listener) {
        mListener = listener;
    }

    @Override
    protected void bindView() {
        mReplyTv = findView(R.id.operation_comment_reply_tv);
        mCopyTv = findView(R.id.operation_comment_copy_tv);
        mReportTv = findView(R.id.operation_comment_report_tv);
    }

    @Override
    protected void configAttrs(WindowManager.LayoutParams lp, Window window, boolean wrapContent) {
        // After the base setup, the dim amount and width are overridden. The width is four fifths
        // of the screen, multiplied before dividing, so a 1080 px screen gives 1080 * 4 / 5 = 864
        // px.
        super.configAttrs(lp, window, wrapContent);
        //设置周边昏暗度 0-1 (0-周边高亮 1-周边全黑)
        window.setDimAmount(0.5f);
        //设置 dialog 宽度
        lp.width = DensityUtils.getScreenWidth(getContext()) * 4 / 5;
    }

    @Override
    protected void bindListener() {
        mReplyTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.reply();
                }
            }
        });
        mCopyTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.copy();
                }
            }
        });
        mReportTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.report();
                }
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_operation_comment;
    }

    /**
     * The callbacks carry no arguments, so the caller must already know which comment the dialog
     * was opened for.
     */
    public interface OperationCommentListener {

        void reply();

        void copy();

        void report();

    }

}
