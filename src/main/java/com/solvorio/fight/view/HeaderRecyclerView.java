/*
 * Places a list of header views ahead of the items of any adapter. setAdapter wraps the caller's
 * adapter in HeaderAdapter, which counts the headers first and gives each header its own view
 * type. It forwards creating and binding of the other rows to the inner adapter, with positions
 * shifted back by the header count. An observer on the inner adapter shifts its change notices
 * forward by the same count. addHeaderView appends to the shared header list and announces the new
 * row.
 */
package com.solvorio.fight.view;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * A RecyclerView whose header views take the first positions in front of the adapter's items:
 * setAdapter wraps the given adapter, and the wrapper passes on its changes shifted by the headers.
 */
public class HeaderRecyclerView extends RecyclerView {

    /**
     * Header types count up from the int minimum, so header 2 gets MIN_VALUE + 2, which
     * onCreateViewHolder turns back into index 2.
     */
    private static final int HEADER_TYPE = Integer.MIN_VALUE;

    private final List<View> mHeaders = new ArrayList<>();
    private HeaderAdapter mWrapper;

    public HeaderRecyclerView(Context context) {
        super(context);
    }

    public HeaderRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setAdapter(Adapter adapter) {
        mWrapper = adapter == null ? null : new HeaderAdapter(adapter);
        super.setAdapter(mWrapper);
    }

    public void addHeaderView(View header) {
        mHeaders.add(header);
        // Headers added before an adapter is set need no notice, because the wrapper reads the
        // header list live when it counts.
        if (mWrapper != null) {
            // The new header takes the last header position, e.g. index 1 when it is the second.
            mWrapper.notifyItemInserted(mHeaders.size() - 1);
        }
    }

    private class HeaderAdapter extends Adapter<ViewHolder> {
        private final Adapter<ViewHolder> mInner;

        @SuppressWarnings("unchecked")
        HeaderAdapter(Adapter inner) {
            mInner = inner;
            mInner.registerAdapterDataObserver(new AdapterDataObserver() {
                @Override
                public void onChanged() {
                    notifyDataSetChanged();
                }

                @Override
                public void onItemRangeChanged(int positionStart, int itemCount) {
                    // Inner position 0 is outer position mHeaders.size(), so every range moves
                    // forward by the header count; with 2 headers, inner 3 becomes 5.
                    notifyItemRangeChanged(positionStart + mHeaders.size(), itemCount);
                }

                @Override
                public void onItemRangeInserted(int positionStart, int itemCount) {
                    notifyItemRangeInserted(positionStart + mHeaders.size(), itemCount);
                }

                @Override
                public void onItemRangeRemoved(int positionStart, int itemCount) {
                    notifyItemRangeRemoved(positionStart + mHeaders.size(), itemCount);
                }
            });
        }

        @Override
        public int getItemCount() {
            return mHeaders.size() + mInner.getItemCount();
        }

        @Override
        public int getItemViewType(int position) {
            return position < mHeaders.size() ? HEADER_TYPE + position : mInner.getItemViewType(position - mHeaders.size());
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            int header = viewType - HEADER_TYPE;
            if (header >= 0 && header < mHeaders.size()) {
                return new ViewHolder(mHeaders.get(header)) {
                };
            }
            return mInner.onCreateViewHolder(parent, viewType);
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            // Header rows are ready-made views, so only item rows are bound, at their inner
            // position.
            if (position >= mHeaders.size()) {
                mInner.onBindViewHolder(holder, position - mHeaders.size());
            }
        }
    }
}
