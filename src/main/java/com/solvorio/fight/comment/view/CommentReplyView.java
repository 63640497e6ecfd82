/*
 * One reply row: the constructor inflates item_comment_reply into this RelativeLayout and caches
 * its four child views, and setReply fills them from a CommentReplyBean with name, time, avatar
 * and content.
 */
package com.solvorio.fight.comment.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solvorio.fight.R;
import com.solvorio.fight.base.widgets.RoundImageView;
import com.solvorio.fight.comment.model.CommentReplyBean;
import com.wj.base.imgloader.XImageLoader;
import com.wj.base.imgloader.XImageOptions;
import com.wj.base.util.TextUtils;

public class CommentReplyView extends RelativeLayout {

    private RoundImageView mHeadIv;
    private TextView       mNameTv;
    private TextView       mContentTv;
    private TextView       mTimeTv;
    public CommentReplyView(Context context) {
        // Delegates with null attributes so rows built in code and from XML inflate and bind the
        // same way.
        this(context,null);
    }

    public CommentReplyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.item_comment_reply,this);
        initView();
    }

    private void initView() {
        mHeadIv = findViewById(R.id.item_comment_reply_head_iv);
        mNameTv = findViewById(R.id.item_comment_reply_name_tv);
        mContentTv = findViewById(R.id.item_comment_reply_content_tv);
        mTimeTv = findViewById(R.id.item_comment_reply_time_tv);
    }

    public void setReply(CommentReplyBean bean) {
        // A null bean leaves the row's current texts and image untouched.
        if(bean!=null){
            mNameTv.setText(bean.getUser_name());
            mTimeTv.setText(bean.getUpdate_time());
            XImageLoader.getInstance().display(mHeadIv, bean.getUser_avatar(), new XImageOptions.Builder()
                    .error(R.drawable.default_head).placeholder(R.drawable.default_head)
                    .skipMemoryCache(false).build());
            // A reply aimed at someone gets a prefix, e.g. at_user_name "A" and content "ok" give
            // "回复@A  ok" with two spaces; otherwise the content is shown as is.
            if(TextUtils.isEmpty(bean.getAt_user_name())){
                mContentTv.setText(bean.getContent());
            }else{
                mContentTv.setText("回复@"+bean.getAt_user_name()+"  "+bean.getContent());
            }
        }
    }
}
