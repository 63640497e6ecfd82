/*
 * RecyclerView adapter that shows each string in a list of update notes as one row, using a single
 * TextView per row.
 */
package com.velronex.update.view;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velronex.update.R;

import java.util.ArrayList;
import java.util.List;

public class UpdateAdapter extends RecyclerView.Adapter<UpdateAdapter.UpdateViewHolder> {

    private List<String> mData = new ArrayList<>();

    /**
     * Appends to the existing rows rather than replacing them, so passing the same list twice
     * shows every note twice. A null list throws from addAll.
     */
    public void setData(List<String> data) {
        mData.addAll(data);
        notifyDataSetChanged();
    }

    @Override
    public UpdateViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.update_recycler_view_item, parent, false);
        return new UpdateViewHolder(view);
    }

    @Override
    public void onBindViewHolder(UpdateViewHolder holder, int position) {
        holder.mTextView.setText(mData.get(position));
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    class UpdateViewHolder extends RecyclerView.ViewHolder {

        private TextView mTextView;

        private UpdateViewHolder(View itemView) {
            super(itemView);
            // The root view of update_recycler_view_item must itself be a TextView; any other root
            // throws ClassCastException here.
            mTextView = (TextView) itemView;
        }
    }
}
