/*
 * Bottom-anchored input dialog for writing a comment or reply. Its send button ignores empty text
 * and otherwise hands the text to the current SendCommentListener, so the owner, not the dialog,
 * decides what is posted.
 */
package com.solvorio.fight.comment.view;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.solvorio.fight.R;
import com.solvorio.fight.base.widgets.BaseDialog;
import com.solvorio.fight.base.widgets.RoundImageView;
import com.solvorio.fight.base.widgets.ToastUtils;
import com.solvorio.fight.user.model.UserModel;
import com.wj.base.imgloader.XImageLoader;
import com.wj.base.imgloader.XImageOptions;
import com.wj.base.util.TextUtils;

public class DialogInputComment extends BaseDialog {
    private RoundImageView  mHeadIv;
    private TextView        mSendTv;
    private EditText        mInputEt;
    private SendCommentListener mListener;

    public DialogInputComment(Context context) {
        super(context);
        Window win = getWindow();
        // The keyboard opens with the dialog and the window resizes for it, keeping the input
        // above the keyboard.
        win.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE |
                WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }
    public interface SendCommentListener {
        void sendComment(String content);
    }
    public void setListener(SendCommentListener listener) {
        // Only the latest listener is kept; each call replaces the previous one.
        this.mListener = listener;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_input_comment;
    }

    @Override
    protected void bindView() {
        mHeadIv = findView(R.id.input_comment_head_iv);
        mSendTv = findView(R.id.input_comment_send_tv);
        mInputEt = findView(R.id.input_comment_input_et);
        // The avatar comes from UserModel.getUserIcon, with default_head shown while loading and
        // on failure.
        XImageLoader.getInstance().display(mHeadIv, UserModel.getInstance().getUserIcon(), new XImageOptions.Builder()
                .error(R.drawable.default_head).placeholder(R.drawable.default_head)
                .skipMemoryCache(false).build());
    }

    @Override
    protected void bindListener() {
        mSendTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Empty input stops here with a toast; with no listener set, a tap does nothing.
                if(TextUtils.isEmpty(mInputEt.getText().toString())){
                    ToastUtils.showToast("请输入评论内容");
                    return;
                }
                if(mListener!=null){
                    mListener.sendComment(mInputEt.getText().toString());
                }
            }
        });

    }

    @Override
    protected void configAttrs(WindowManager.LayoutParams attributes, Window win, boolean canceledOnTouchOutside) {
        super.configAttrs(attributes, win, canceledOnTouchOutside);
        // Full-width strip at the bottom, dp90 tall, with the rest of the screen dimmed to half.
        attributes.gravity = Gravity.BOTTOM;
        attributes.width = ViewGroup.LayoutParams.MATCH_PARENT;
        attributes.height = getContext().getResources().getDimensionPixelOffset(R.dimen.dp90);
        win.setDimAmount(0.5f);

    }




}
