/*
 * A chat input dialog anchored to the bottom of the screen. The send button passes the typed text
 * to a listener set by the caller, who then clears it with reset and dismisses it. The window
 * spans the full width, has the fixed dp90 height, dims the screen behind it by half, and opens
 * with the soft keyboard shown and the layout resized above it.
 */
package com.solvorio.fight.room.view;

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
import com.wj.base.util.TextUtils;

public class SendMsgDialog extends BaseDialog {

    private TextView mSendTv;
    private EditText mInputEt;
    private SendMsgListener mListener;

    public SendMsgDialog(Context context) {
        super(context);
        //设置软键盘显示在内容之上
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
                | WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
    }

    public void setmListener(SendMsgListener mListener) {
        this.mListener = mListener;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_send_msg;
    }

    @Override
    protected void bindView() {
        // bindListener uses these views, so they must be found before it runs.
        mSendTv = findView(R.id.input_comment_send_tv);
        mInputEt = findView(R.id.input_comment_input_et);

    }

    @Override
    protected void bindListener() {
        // Empty input does nothing, and clicks are ignored until a listener is set; the text is
        // read again when it is passed on.
        mSendTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TextUtils.isEmpty(mInputEt.getText().toString())) {
                    return;
                }
                if (mListener != null) {
                    mListener.sendMsg(mInputEt.getText().toString());
                }
            }
        });
    }

    public void reset(){
        mInputEt.setText("");
    }


    @Override
    protected void configAttrs(WindowManager.LayoutParams p, Window window, boolean hasTitle) {
        super.configAttrs(p, window, hasTitle);
        p.gravity = Gravity.BOTTOM;
        p.width = ViewGroup.LayoutParams.MATCH_PARENT;
        p.height = getContext().getResources().getDimensionPixelOffset(R.dimen.dp90);
        window.setDimAmount(0.5f);
    }

    public interface SendMsgListener {
        void sendMsg(String msg);
    }
}
