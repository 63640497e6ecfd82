/*
 * Shows one text cell per TagBean in the list given to the constructor and passes the tapped tag's
 * bean to the TagListener. The first cell gets a 7 dp left margin and every other cell none, so
 * the extra space sits only before the first tag.
 */
package com.solvorio.fight.home.dynamic.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solvorio.fight.R;
import com.solvorio.fight.base.utils.ScreenUtils;
import com.solvorio.fight.home.dynamic.model.TagBean;

import java.util.List;

public class TagsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    Context context;
    List<TagBean> list;
    /**
     * May stay null; taps are then ignored.
     */
    TagListener mListener;

    public TagsAdapter(Context context, List<TagBean> mList) {
        this.context = context;
        list = mList;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MyViewHolder(LayoutInflater.from(context).inflate(R.layout.item_tags, null));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof MyViewHolder) {
            MyViewHolder viewHolder = (MyViewHolder) holder;
            // The position goes along so onBindData can pick the left margin.
            viewHolder.onBindData(list.get(position), position);
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public void setListener(TagListener listener) {
        mListener = listener;
    }

    public interface TagListener {
        void onTagClickListener(TagBean tagBean);
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        TextView tagTitle;

        public MyViewHolder(View itemView) {
            super(itemView);
            tagTitle = itemView.findViewById(R.id.tagTitle);
        }

        public void onBindData(final TagBean tagBean, int position) {
            tagTitle.setText(tagBean.getName());
            // The click listener is set again on every bind so it carries the bean for the current
            // position, not the one a reused holder was first bound to.
            tagTitle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (null != mListener) {
                        mListener.onTagClickListener(tagBean);
                    }
                }
            });
            // The cast requires the parent of tagTitle in item_tags to be a LinearLayout; any
            // other parent type throws ClassCastException.
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) tagTitle.getLayoutParams();
            // Both branches set the margin because holders are reused: one first bound at position
            // 0 would otherwise keep its 7 dp margin at later positions.
            if (position == 0) {
                params.leftMargin = ScreenUtils.dip2px(context, 7);
            } else {
                params.leftMargin = ScreenUtils.dip2px(context, 0);
            }
        }
    }
}
