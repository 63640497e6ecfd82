/*
 * Binds discover-feed items into image cells for a RecyclerView through BaseMultiItemQuickAdapter.
 * Banner and video items share one layout, and convert uses the holder's view type to pick what to
 * load: the first resource image for banners, or the cover image for videos. It also sets a small
 * badge in the isgroup view. A tap on any cell goes to the single MyClickListener given through
 * setListener, which receives the wrapped item.
 */
package com.solvorio.fight.home.discore.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.solvorio.fight.R;
import com.solvorio.fight.home.dynamic.model.DynamicBean;
import com.solvorio.fight.home.dynamic.model.MyDynamicBean;
import com.wj.base.imgloader.XImageLoader;
import com.wj.base.imgloader.XImageOptions;
import com.wj.base.util.SetUtils;

import java.util.List;

public class NewDiscoverAdapter extends BaseMultiItemQuickAdapter<MyDynamicBean, BaseViewHolder> {
    private static final long WAIT_TIME = 2000;
    /**
     * This field is read when a tap happens, not when a cell is bound, so a listener set after the
     * list is shown still gets taps; while it is null, taps do nothing.
     */
    MyClickListener onClickListener;
    RecyclerView recyclerView;
    int navigationBarHeight;

    public NewDiscoverAdapter(List<MyDynamicBean> data, RecyclerView recyclerView, int navigationBarHeight) {
        super(data);
        this.recyclerView = recyclerView;
        this.navigationBarHeight = navigationBarHeight;
        // Both types map to the same layout, so every holder has the textview and isgroup views
        // that convert looks up.
        addItemType(DynamicBean.TYPE_BANNER, R.layout.adapter_item_image);
        addItemType(DynamicBean.TYPE_VIDEO, R.layout.adapter_item_image);
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return super.onCreateViewHolder(parent, viewType);
    }

    @Override
    protected void convert(BaseViewHolder helper, MyDynamicBean data) {
        int viewType = helper.getItemViewType();
        if (data == null){
            return;
        }
        if (viewType == DynamicBean.TYPE_BANNER) {
            // With no resources the loader gets a null source; otherwise only the first image is
            // shown, so three resources load resources.get(0).
            XImageLoader.getInstance().display(helper.getView(R.id.textview)
                    , SetUtils.isEmpty(data.getBean().getResources()) ? null : data.getBean().getResources().get(0)
                    , new XImageOptions.Builder()
                            .error(R.drawable.default_error)
                            .placeholder(R.drawable.default_img)
                            .skipMemoryCache(false)
                            .build());
            // The listener is replaced on every bind, so a recycled view reports the item it shows
            // now, not one it showed earlier.
            helper.getView(R.id.textview).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onClickListener != null) {
                        onClickListener.onClickListener(data);
                    }

                }
            });
            // The badge marks multi-image banners: one resource hides it, and two or more show the
            // group drawable.
            if (SetUtils.isEmpty(data.getBean().getResources())) {

            } else {
                if (data.getBean().getResources().size() == 1) {
                    helper.setVisible(R.id.isgroup, false);
                } else {
                    helper.setVisible(R.id.isgroup, true);
                    ((ImageView) helper.getView(R.id.isgroup)).setImageDrawable(mContext.getResources().getDrawable(R.drawable.image_group));
                }

            }
        } else {
            // Videos load their cover image instead of a resource, and the badge always gets the
            // video drawable.
            XImageLoader.getInstance().display(helper.getView(R.id.textview)
                    , data.getBean().getCover_image()
                    , new XImageOptions.Builder()
                            .error(R.drawable.default_error)
                            .placeholder(R.drawable.default_img)
                            .skipMemoryCache(false)
                            .build());
            ((ImageView) helper.getView(R.id.isgroup)).setImageDrawable(mContext.getResources().getDrawable(R.drawable.video_group));
            helper.getView(R.id.textview).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onClickListener != null) {
                        onClickListener.onClickListener(data);
                    }

                }
            });
        }

    }

    public void setListener(MyClickListener listener) {

        onClickListener = listener;
    }

    /**
     * Called for a tapped cell with the MyDynamicBean wrapper, so the DynamicBean is reached
     * through getBean().
     */
    public interface MyClickListener {
        void onClickListener(MyDynamicBean bean);
    }
}
