/*
 * Shows the followed users as a list of avatar-and-name cells, with one extra "add" cell always
 * placed after them. setFollowList swaps in the list and redraws every cell; getItemCount reserves
 * the last slot, getItemViewType marks that slot as the add type, onCreateViewHolder inflates the
 * layout for each type, and onBindViewHolder fills only the user cells. Taps go to one
 * OnCoverHistoryListener: onItemClick with the tapped position for a user cell, onAddClick for the
 * add cell.
 */
package com.solvorio.fight.home.dynamic.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyrarex.titoollib.utils.CollectionUtil;
import com.solvorio.fight.R;
import com.solvorio.fight.base.widgets.RoundImageView;
import com.solvorio.fight.follow.hasfollow.model.HasFollowBean;
import com.wj.base.imgloader.XImageLoader;
import com.wj.base.imgloader.XImageOptions;

import java.util.List;

/**
 * The generic ViewHolder type is used because two holder classes are mixed; they are told apart by
 * viewType when created and by instanceof when bound.
 */
public class AttentionHeaderAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context mCtx;

    private static final int PIC_ITEM_TYPE = 0;
    private static final int ADD_COVER_TYPE = 1;
    private List<HasFollowBean> mFollowList;

    private OnCoverHistoryListener mListener;

    public AttentionHeaderAdapter(Context context) {
        mCtx = context;
    }

    public void setListener(OnCoverHistoryListener listener) {
        mListener = listener;
    }

    @Override
    public int getItemViewType(int position) {
        // The last position is the add cell because getItemCount adds one slot after the list;
        // e.g. with 3 followed users the count is 4, positions 0 to 2 are pictures and 3 is the
        // add cell.
        if (position == getItemCount() - 1 || getItemCount() == 0) {
            return ADD_COVER_TYPE;
        } else {
            return PIC_ITEM_TYPE;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(mCtx);
        if (viewType == ADD_COVER_TYPE) {
            View view = inflater.inflate(R.layout.item_attention_header_last, parent, false);
            return new CoverAddHolder(view);
        } else {
            View view = inflater.inflate(R.layout.item_attention_header_list, parent, false);
            return new CoverHistoryHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof CoverHistoryHolder) {
            CoverHistoryHolder historyHolder = (CoverHistoryHolder) holder;
            // Only positions before the last one reach here, so the index is always below the list
            // size and get() stays in range.
            HasFollowBean bean = mFollowList.get(position);
            if (bean != null) {
                if (TextUtils.isEmpty(bean.getHeadUrl())) {
                    // A null or empty URL shows the default head at once without going through the
                    // image loader.
                    historyHolder.headIv.setImageResource(R.drawable.default_head);
                } else {
                    // The default head serves both as placeholder while loading and as the image
                    // on a failed load.
                    XImageLoader.getInstance().display(historyHolder.headIv, bean.getHeadUrl(),
                            new XImageOptions.Builder()
                                    .error(R.drawable.default_head)
                                    .placeholder(R.drawable.default_head)
                                    .skipMemoryCache(false)
                                    .build());
                }
                historyHolder.nameTv.setText(bean.getName());
                // The position is read when the click happens rather than captured here, so it
                // stays correct after items move. A tap while RecyclerView gives NO_POSITION (-1),
                // as while the item is being removed or the list renewed, is ignored.
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (null != mListener && holder.getAdapterPosition() != RecyclerView.NO_POSITION) {
                            mListener.onItemClick(holder.getAdapterPosition());
                        }
                    }
                });
            }
        }
    }

    @Override
    public int getItemCount() {
        // One more than the list size, for the trailing add cell.
        return CollectionUtil.size(mFollowList) + 1;
    }

    public void setFollowList(List<HasFollowBean> followList) {
        // The caller's list object is kept as is, so later changes to it show only after another
        // notify call; notifyDataSetChanged rebinds every visible cell.
        mFollowList = followList;
        notifyDataSetChanged();
    }

    public List<HasFollowBean> getFollowList() {
        return mFollowList;
    }

    class CoverHistoryHolder extends RecyclerView.ViewHolder {
        RoundImageView headIv;
        TextView nameTv;

        public CoverHistoryHolder(View view) {
            super(view);
            headIv = view.findViewById(R.id.item_attention_header_head_iv);
            nameTv = view.findViewById(R.id.item_attention_header_name_tv);
        }
    }

    class CoverAddHolder extends RecyclerView.ViewHolder {
        RelativeLayout addCoverLl;

        public CoverAddHolder(View view) {
            super(view);
            addCoverLl = view.findViewById(R.id.item_attention_header_last_rl);
            // Set once when the holder is built, because the add cell needs no position; mListener
            // is read at tap time, so a listener set later still gets the call.
            addCoverLl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (null != mListener) {
                        mListener.onAddClick();
                    }
                }
            });
        }
    }

    public interface OnCoverHistoryListener {
        /**
         * position indexes getFollowList(), because the history cells come first.
         */
        void onItemClick(int position);
        void onAddClick();
    }
}
