/*
 * Builds each ViewPager page by inflating the preview item layout and passing its ImageView, the
 * path at that position and one error-only option set shared by all pages to the image loader. A
 * touch listener stores where the last touch fell as fractions of the view size, and the click
 * listener then reports that point to the registered listener, so the tap position travels from
 * onTouch to onClick through two adapter fields. The adapter adds and removes page views in the
 * container itself, and the page view doubles as its own key object.
 */
package com.wj.base.preview;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.wj.base.imgloader.XImageLoader;
import com.wj.base.imgloader.XImageOptions;

import java.util.ArrayList;

/**
 * One page per photo path or URL.
 */
public class PhotoPagerAdapter extends PagerAdapter {

    public interface PhotoViewClickListener {
        /**
         * @param x x of the tap as a fraction of the view's width
         * @param y y of the tap as a fraction of the view's height
         */
        void OnPhotoTapListener(View view, float x, float y);
    }

    private final Context mContext;
    private final ArrayList<String> mPaths;
    private final XImageOptions mOptions = new XImageOptions.Builder().error(R.drawable.default_error).build();
    private PhotoViewClickListener mListener;
    /**
     * Last touch point, shared by every page; the click listener reads it.
     */
    private float mTapX;
    private float mTapY;

    public PhotoPagerAdapter(Context context, ArrayList<String> paths) {
        mContext = context;
        mPaths = paths;
    }

    public void setPhotoViewClickListener(PhotoViewClickListener listener) {
        mListener = listener;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View page = LayoutInflater.from(mContext).inflate(R.layout.item_preview, container, false);
        ImageView imageView = page.findViewById(R.id.iv_pager);
        XImageLoader.getInstance().display(imageView, mPaths.get(position), mOptions);
        imageView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning false leaves the event unconsumed so the view's own click handling
                // still runs; for example, a touch at x=270 on a view 1080 pixels wide stores
                // 0.25.
                mTapX = event.getX() / v.getWidth();
                mTapY = event.getY() / v.getHeight();
                return false;
            }
        });
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicks made before a listener is set are dropped.
                if (mListener != null) {
                    mListener.OnPhotoTapListener(v, mTapX, mTapY);
                }
            }
        });
        container.addView(page);
        return page;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        return mPaths.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
