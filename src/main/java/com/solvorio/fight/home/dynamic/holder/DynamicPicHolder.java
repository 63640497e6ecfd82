/*
 * Supplies the page view for a banner of image URLs. createView builds one ImageView and its load
 * options on the first call and returns that same view afterwards, and onBind loads the given URL
 * into it with the default image while loading and on error. onBind needs createView to have run
 * first, since both fields start out null.
 */
package com.solvorio.fight.home.dynamic.holder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.solvorio.fight.R;
import com.wj.base.imgloader.XImageLoader;
import com.wj.base.imgloader.XImageOptions;
import com.zhouwei.mzbanner.holder.MZViewHolder;

public class DynamicPicHolder implements MZViewHolder<String> {
    private ImageView imageView;
    private XImageOptions mImageOptions;

    @Override
    public View createView(Context context) {
        if (null == imageView) {
            mImageOptions = new XImageOptions.Builder()
                    .error(R.drawable.default_img)
                    .placeholder(R.drawable.default_img)
                    .skipMemoryCache(false)
                    .build();
            imageView = (ImageView) LayoutInflater.from(context).inflate(R.layout.item_dynamic_pic, null);
        }
        return imageView;
    }

    @Override
    public void onBind(Context context, int i, String url) {
        XImageLoader.getInstance().display(imageView, url, mImageOptions);
    }
}
