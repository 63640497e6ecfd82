/*
 * Binds each CommentBean into an item_comment row: author name, avatar, text with a
 * translated/original toggle, like count, and a reply list that starts collapsed. Clicks are
 * forwarded to an OnOperationListener with the row's current adapter position. Taps on the row or
 * on a reply also pass the index of the tapped reply, or -1 for the comment itself. After the host
 * changes a bean, updateLikeInfo and updateReply redraw only that part of a visible row.
 */
package com.solvorio.fight.comment.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.solvorio.fight.R;
import com.solvorio.fight.comment.model.CommentBean;
import com.solvorio.fight.comment.model.CommentReplyBean;
import com.solvorio.fight.comment.view.CommentReplyView;
import com.wj.base.imgloader.XImageLoader;
import com.wj.base.imgloader.XImageOptions;
import com.wj.base.util.SetUtils;

import java.util.List;

public class CommentAdapter extends BaseQuickAdapter<CommentBean, BaseViewHolder> {

    public void setOperationListener(OnOperationListener operationListener) {
        mOperationListener = operationListener;
    }

    private OnOperationListener mOperationListener;

    public CommentAdapter() {
        super(R.layout.item_comment);
    }

    @Override
    protected void convert(final BaseViewHolder helper, final CommentBean item) {
        //评论内容
        helper.setText(R.id.item_comment_name_tv, item.getUser_name());
        helper.setText(R.id.item_comment_content_tv, item.getContentCN());

        XImageLoader.getInstance().display(helper.getView(R.id.item_comment_head_iv),
                item.getUser_avatar(),
                new XImageOptions.Builder()
                        .error(R.drawable.default_head)
                        .placeholder(R.drawable.default_head)
                        .skipMemoryCache(false)
                        .build());
        //回复的评论
        setReply(helper, item, false);
        //点赞
        setLikeInfo(helper, item);
        //查看翻译
        helper.setGone(R.id.item_comment_translate_tv, false);
        // With BaseQuickAdapter's setGone(id, visible), each row starts showing the translated
        // text with the translate button hidden and the view-original button shown. The two click
        // handlers below swap this pair of buttons and the text.
        helper.setGone(R.id.item_comment_look_original_tv, true);

        helper.getView(R.id.item_comment_translate_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //翻译
                helper.setGone(R.id.item_comment_translate_tv, false);
                helper.setGone(R.id.item_comment_look_original_tv, true);
                helper.setText(R.id.item_comment_content_tv, item.getContentCN());
            }
        });
        helper.getView(R.id.item_comment_look_original_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //原文
                helper.setGone(R.id.item_comment_translate_tv, true);
                helper.setGone(R.id.item_comment_look_original_tv, false);
                helper.setText(R.id.item_comment_content_tv, item.getContent());
            }
        });
        helper.getView(R.id.item_comment_laud_ll).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //点赞
                if (mOperationListener != null) {
                    // The bean's current like flag picks which callback runs. The adapter never
                    // changes that flag or the count itself, so the row shows the new state only
                    // after updateLikeInfo or a rebind.
                    if (item.getIs_lick()) {
                        // getAdapterPosition is read at click time so that inserts or removals
                        // above the row are reflected. It can be RecyclerView.NO_POSITION while
                        // the row is being removed.
                        mOperationListener.unLike(helper.getAdapterPosition());
                    } else {
                        mOperationListener.onLike(helper.getAdapterPosition());
                    }
                }
            }
        });
        // Expanding redraws the reply area in place, and setReply's expanded branch hides this
        // button.
        helper.getView(R.id.item_comment_more_reply_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //展开更多回复
                setReply(helper, item, true);
            }
        });
        helper.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOperationListener != null) {
                    // A reply index of -1 means the comment itself was tapped, not one of its
                    // replies.
                    mOperationListener.operation(helper.getAdapterPosition(),-1);
                }
            }
        });

    }

    private void setLikeInfo(BaseViewHolder helper, final CommentBean item) {
        // A zero count shows the word 赞 instead of 0. For example, 3 likes shows "3".
        if (item.getLike_num() == 0) {
            helper.setText(R.id.item_comment_laud_num_tv, "赞");
        } else {
            helper.setText(R.id.item_comment_laud_num_tv, "" + item.getLike_num());
        }
        helper.setImageResource(R.id.item_comment_laud_iv, item.getIs_lick() ? R.drawable.icon_item_dynamic_comment_land : R.drawable.icon_item_dynamic_comment_land_un);
    }

    /**
     * 展开、收起评论回复
     *
     * @param helper
     * @param item
     * @param isExpand
     */
    private void setReply(final BaseViewHolder helper, final CommentBean item, final boolean isExpand) {
        LinearLayout replyLl = helper.getView(R.id.item_comment_reply_ll);
        // Holders are recycled, and this method runs again on expand and from updateReply. Old
        // reply views must be cleared here or they would pile up.
        replyLl.removeAllViews();
        List<CommentReplyBean> replyList = item.getReply_list();
        if (!SetUtils.isEmpty(replyList)) {
            helper.setGone(R.id.item_comment_reply_ll, true);
            // With more than one reply, the collapsed form shows only the first reply and the
            // expanded form shows all of them.
            if (replyList.size() > 1) {
                //多条回复
                if (isExpand) {
                    //展开
                    helper.getView(R.id.item_comment_more_reply_tv).setVisibility(View.GONE);
                    // Stored on the bean so updateReply can redraw the list expanded. convert
                    // itself always passes false.
                    item.setReplyHasExpend(true);
                    for (int i = 0; i < replyList.size(); i++) {
                        // A final copy of the loop index for the click listener, passed on as the
                        // reply index.
                        final int replyPosition = i;
                        CommentReplyView itemView = new CommentReplyView(mContext);
                        itemView.setReply(replyList.get(i));
                        replyLl.addView(itemView);
                        itemView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (mOperationListener != null) {
                                    mOperationListener.operation(helper.getAdapterPosition(), replyPosition);
                                }
                            }
                        });
                    }
                } else {
                    //未展开
                    helper.getView(R.id.item_comment_more_reply_tv).setVisibility(View.VISIBLE);
                    // Counts the hidden replies. With 4 replies, the first is shown and the button
                    // reads (3).
                    helper.setText(R.id.item_comment_more_reply_tv, "—— 查看之前的回复 (" + (item.getReply_list().size() - 1) + ")");
                    CommentReplyView itemView = new CommentReplyView(mContext);
                    itemView.setReply(replyList.get(0));
                    replyLl.addView(itemView);
                    itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (mOperationListener != null) {
                                mOperationListener.operation(helper.getAdapterPosition(), 0);
                            }
                        }
                    });
                }
            } else {
                //一条回复
                helper.getView(R.id.item_comment_more_reply_tv).setVisibility(View.GONE);
                CommentReplyView itemView = new CommentReplyView(mContext);
                itemView.setReply(replyList.get(0));
                replyLl.addView(itemView);
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mOperationListener != null) {
                            mOperationListener.operation(helper.getAdapterPosition(), 0);
                        }
                    }
                });
            }
        } else {
            //没有回复
            helper.setGone(R.id.item_comment_reply_ll, false);
            helper.getView(R.id.item_comment_more_reply_tv).setVisibility(View.GONE);
        }
    }

    public void updateReply(RecyclerView list, int position) {
        // Only a row currently attached has a holder. Off-screen rows get fresh data from convert
        // when they are rebound.
        BaseViewHolder holder = (BaseViewHolder) list.findViewHolderForAdapterPosition(position);
        // the holder is null when the item is not laid out on screen
        if (holder == null) {
            return;
        }
        // Uses the bean's stored expansion flag so an expanded list stays open after the refresh.
        setReply(holder, getItem(position), getItem(position).isReplyHasExpend());
    }

    public void updateLikeInfo(RecyclerView list, int position) {
        BaseViewHolder holder = (BaseViewHolder) list.findViewHolderForAdapterPosition(position);
        if (holder == null) {
            return;
        }
        // Redraws only the like count and icon from the bean's current values.
        setLikeInfo(holder, getItem(position));
    }

    /**
     * Host callbacks. position is the adapter position at click time, and replyPosition is an
     * index into the bean's reply list, or -1 for the comment itself.
     */
    public interface OnOperationListener {
        void onLike(int position);

        void unLike(int position);

        void operation(int position, int replyPosition);
    }
}
