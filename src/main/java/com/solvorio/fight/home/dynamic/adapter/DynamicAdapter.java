/*
 * Binds a mixed feed of posts to a RecyclerView, where each row is either a picture carousel or an
 * inline video, and every row shares one header of author, follow state, title, first comment and
 * like counters. convert fills each row and wires its clicks to an external listener, which
 * handles every action and then calls back into updateLike or updateCommentLikeInfo so the row
 * shows the new state. Videos play on their own: the first data row starts after binding, and
 * after each scroll stops, the first visible row that is at least half on screen is started.
 * mCurrentHolder remembers the row last started, so pausePlayer and restartPlayer can act on it
 * from outside.
 */
package com.solvorio.fight.home.dynamic.adapter;

import android.app.Activity;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.StyleSpan;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.cyrarex.titoollib.utils.CollectionUtil;
import com.cyrarex.tiviewlib.view.TiExpandableTextView;
import com.cyrarex.tiviewlib.view.model.tiexpandabletextview.app.StatusType;
import com.solvorio.fight.R;
import com.solvorio.fight.base.utils.UtilList;
import com.solvorio.fight.comment.model.CommentBean;
import com.solvorio.fight.comment.model.CommentReplyBean;
import com.solvorio.fight.home.dynamic.holder.DynamicPicHolder;
import com.solvorio.fight.home.dynamic.model.DynamicBean;
import com.solvorio.fight.home.dynamic.model.DynamicUserBean;
import com.solvorio.fight.room.presenter.ListVideoPlayerController;
import com.solvorio.fight.room.presenter.VideoPlayErrorListener;
import com.solvorio.fight.user.model.UserModel;
import com.wj.base.imgloader.XImageLoader;
import com.wj.base.imgloader.XImageOptions;
import com.wj.base.util.DensityUtils;
import com.wj.base.util.SetUtils;
import com.zhouwei.mzbanner.MZBannerView;
import com.zhouwei.mzbanner.holder.MZHolderCreator;
import com.zhouwei.mzbanner.holder.MZViewHolder;

import java.util.List;

import org.yczbj.ycvideoplayerlib.constant.ConstantKeys;
import org.yczbj.ycvideoplayerlib.player.VideoPlayer;
import org.yczbj.ycvideoplayerlib.utils.VideoPlayerUtils;

/**
 * Each DynamicBean chooses its layout through its item type. Rows added as header layouts shift
 * adapter positions, so every callback here reports both the adapter position and the index into
 * the data list.
 */
public class DynamicAdapter extends BaseMultiItemQuickAdapter<DynamicBean, BaseViewHolder> {
    /**
     * May stay null; every click handler except the video error callback then returns without
     * doing anything.
     */
    private OnDynamicViewClickListener mListener;
    /**
     * Cached on the first idle scroll and read only by scrollState.
     */
    private LinearLayoutManager mLayoutManager;
    /**
     * Set when a video is started, either by the first-row autoplay or by setPlay, and read by
     * pausePlayer and restartPlayer.
     */
    private BaseViewHolder mCurrentHolder;

    /**
     * Only these two item types get a layout, so the data should hold no other type.
     */
    public DynamicAdapter(List<DynamicBean> data) {
        super(data);
        // 1: picture item, 2: video item
        addItemType(DynamicBean.TYPE_BANNER, R.layout.item_home_dynamic_pic);
        addItemType(DynamicBean.TYPE_VIDEO, R.layout.item_home_dynamic_video);

    }

    /**
     * Adds nothing to the base class; the item type comes from the bean.
     */
    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

    /**
     * Set this before the list is shown; handlers read the field when clicked, so a later call
     * still takes effect for rows already bound.
     */
    public void setListener(OnDynamicViewClickListener mListener) {
        this.mListener = mListener;
    }

    /**
     * The controller is created once per video holder and reused on every later bind. convert
     * casts getController() to ListVideoPlayerController and relies on this step having run first.
     */
    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        BaseViewHolder baseViewHolder = super.onCreateViewHolder(parent, viewType);
        if (viewType == DynamicBean.TYPE_VIDEO) {
            ListVideoPlayerController mController = new ListVideoPlayerController(mContext);
            VideoPlayer videoPlayer = baseViewHolder.getView(R.id.video_player);
            videoPlayer.setController(mController);
        }
        return baseViewHolder;
    }

    @Override
    protected void convert(BaseViewHolder helper, DynamicBean item) {
        int itemViewType = helper.getItemViewType();
        // Captured at bind time, so every click handler below reports the position the row had at
        // its last bind.
        int adapterPosition = helper.getAdapterPosition();
        if (item == null) {
            return;
        }
        // user info
        if (item.getUser_info() != null) {
            DynamicUserBean userInfo = item.getUser_info();
            XImageLoader.getInstance().display(helper.getView(R.id.item_dynamic_head_iv), userInfo
                    .getUser_avatar(), new XImageOptions.Builder().error(R.drawable.default_head).placeholder(R.drawable.default_head)

                    .skipMemoryCache(false).build());
            helper.setText(R.id.item_dynamic_name_tv, userInfo.getUser_name());

            // Followed rows hide the tip icon and use a grey text and stroke; other rows show the
            // icon with a darker text and stroke.
            if (userInfo.getIs_follow()) {
                helper.setGone(R.id.item_dynamic_has_follow_tip_iv, true);
                helper.setTextColor(R.id.item_dynamic_has_follow_text_tv, 0xff666666);
                helper.setText(R.id.item_dynamic_has_follow_text_tv, "已关注");
                helper.setBackgroundRes(R.id.item_dynamic_follow_ll, R.drawable.bg_d8_stroke_r4);

            } else {
                helper.setGone(R.id.item_dynamic_has_follow_tip_iv, false);
                helper.setTextColor(R.id.item_dynamic_has_follow_text_tv, 0xff191919);
                helper.setText(R.id.item_dynamic_has_follow_text_tv, "关注");
                helper.setBackgroundRes(R.id.item_dynamic_follow_ll, R.drawable.bg_19_stroke_r4);
            }

        }
        // user from
        helper.setText(R.id.userFrom, item.getSource_str());
        // The country name is shown with a middle-dot prefix so that it reads as a suffix to the
        // source text.
        helper.setText(R.id.userCountyName, "·" + item.getCountry_name());
        XImageLoader.getInstance().display(helper.getView(R.id.userCountyImage), item.getCountry_flag_url(), new
                XImageOptions.Builder().error(R.drawable.default_img)

                .placeholder(R.drawable.default_img)
                .skipMemoryCache(false).build());

        // public time
        helper.setText(R.id.item_dynamic_time_tv, item.getPublish_time());
        // dynamic land info
        setLikeInfo(helper, item);

        // dynamic comment count
        helper.setText(R.id.item_dynamic_comment_count_tv, item.getComment_nun_str());

        // dynamic title
        setTitle(helper, item, true);
        // The same comment count string is also placed inside the total label.
        helper.setText(R.id.item_dynamic_comment_total_tv, "共" + item.getComment_nun_str() + "条评论");
        // comment
        setComment(helper, item, true);
        // look original
        helper.setGone(R.id.item_dynamic_look_original_tv, item.getNeedTranslate());
        helper.setGone(R.id.item_dynamic_look_cn_tv, false);

        // set self head pic
        XImageLoader.getInstance().display(helper.getView(R.id.item_dynamic_self_head_iv), UserModel.getInstance()
                .getUserIcon(), new XImageOptions.Builder().error(R.drawable.default_head).placeholder(R.drawable.default_error)
                .skipMemoryCache(false).build());

        // event
        helper.getView(R.id.item_dynamic_land_ll).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mListener == null) {
                    return;
                }
                if (!item.getIs_like()) {
                    mListener.onLike(adapterPosition, getRealPosition(adapterPosition));
                } else {
                    mListener.unLike(adapterPosition, getRealPosition(adapterPosition));
                }
            }
        });
        // Follow and unfollow are chosen the same way, from the author's current follow flag. A
        // post with no user info ignores the click.
        helper.getView(R.id.item_dynamic_follow_ll).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (item.getUser_info() == null || mListener == null) {
                    return;
                }
                if (!item.getUser_info().getIs_follow()) {
                    mListener.onFollow(adapterPosition, getRealPosition(adapterPosition));
                } else {
                    mListener.unFollow(adapterPosition, getRealPosition(adapterPosition));
                }
            }
        });
        helper.getView(R.id.item_dynamic_comment_count_ll).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mListener == null) {
                    return;
                }
                mListener.onComment(adapterPosition, getRealPosition(adapterPosition));
            }
        });
        helper.getView(R.id.item_dynamic_share_ll).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mListener == null) {
                    return;
                }
                mListener.goShare(adapterPosition, getRealPosition(adapterPosition));
            }
        });
        helper.getView(R.id.item_dynamic_publish_comment_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mListener == null) {
                    return;
                }
                mListener.onComment(adapterPosition, getRealPosition(adapterPosition));
            }
        });

        // Swaps the title and first comment to their untranslated text locally, with no listener
        // call, but still only while a listener is set. It then swaps the two toggle buttons so
        // that only the way back is offered.
        helper.getView(R.id.item_dynamic_look_original_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mListener == null) {
                    return;
                }
                setTitle(helper, item, false);
                setComment(helper, item, false);
                helper.setGone(R.id.item_dynamic_look_original_tv, false);
                helper.setGone(R.id.item_dynamic_look_cn_tv, true);
            }
        });
        // Restores the translated title and comment, which undoes the handler above.
        helper.getView(R.id.item_dynamic_look_cn_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mListener == null) {
                    return;
                }
                setTitle(helper, item, true);
                setComment(helper, item, true);
                helper.setGone(R.id.item_dynamic_look_original_tv, true);
                helper.setGone(R.id.item_dynamic_look_cn_tv, false);
            }
        });

        helper.getView(R.id.item_dynamic_go_comment_detail_ll).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mListener == null) {
                    return;
                }
                mListener.goCommentDetail(adapterPosition, getRealPosition(adapterPosition));
            }
        });

        // Acts on the first comment only, the same one setComment shows. An empty comment list
        // ignores the click.
        helper.getView(R.id.item_dynamic_comment_land_ll).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mListener == null || !UtilList.isNotEmpty(item.getComment_list())) {
                    return;
                }
                if (item.getComment_list().get(0).getIs_lick()) {
                    mListener.unCommentLike(adapterPosition, getRealPosition(adapterPosition));
                } else {
                    mListener.onCommentLike(adapterPosition, getRealPosition(adapterPosition));
                }
            }
        });
        // A tap anywhere else on the row opens the same detail screen as the comment-detail area.
        helper.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mListener == null) {
                    return;
                }
                mListener.goCommentDetail(adapterPosition, getRealPosition(adapterPosition));
            }
        });

        // Passes the author's id rather than a position, because the target is that user's own
        // posts.
        helper.getView(R.id.item_dynamic_head_iv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (item.getUser_info() == null || mListener == null) {
                    return;
                }
                mListener.goSingleDynamic(item.getUser_info().getUser_id());
            }
        });

        // Video rows are sized, configured and given their cover on every bind, because the holder
        // and its player are reused across different posts.
        if (itemViewType == DynamicBean.TYPE_VIDEO) { // video
            final VideoPlayer videoPlayer = helper.getView(R.id.video_player);

            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) videoPlayer

                    .getLayoutParams();

            // The player fills the screen width, and its height follows the post's aspect ratio.
            // For example, a width of 1080 with height 1920 and width 1080 gives 1920. With no
            // width given, 1080 * 522 / 928 = 607.5 gives 607.
            layoutParams.width = helper.itemView.getResources().getDisplayMetrics().widthPixels;

            if (item.getResource_width() == 0) {// 默认显示16：9
                layoutParams.height = (int) (layoutParams.width * 522 / 928f);
            } else {
                layoutParams.height = (int) (layoutParams.width * item.getResource_height() / ((float) item
                        .getResource_width()));
            }

            // Each bind starts from the beginning rather than from a saved position, at normal
            // speed.
            videoPlayer.continueFromLastPosition(false);
            videoPlayer.setPlayerType(ConstantKeys.IjkPlayerType.TYPE_IJK);
            videoPlayer.setSpeed(1f);
            videoPlayer.getController().imageView().setScaleType(ImageView.ScaleType.CENTER_CROP);

            XImageLoader.getInstance().display(videoPlayer.getController().imageView(), item.getCover_image(), new
                    XImageOptions.Builder().error(R.drawable.default_img)
                    .placeholder(R.drawable.default_img)
                    .skipMemoryCache(false).build());
            // This cast is valid only because onCreateViewHolder set a ListVideoPlayerController
            // on every video holder.
            ListVideoPlayerController controller = (ListVideoPlayerController) videoPlayer.getController();
            controller.setTopVisibility(false);
            controller.setTitle("");
            controller.setLength("");
            controller.setCenterPlayer(false, 0);
            controller.setAutoRetry(true);
            // Playback errors reach the listener only while the device has a connection; errors
            // while offline are dropped.
            controller.setPlayErrorListener(new VideoPlayErrorListener() {
                @Override
                public void onPlayError() {
                    if (VideoPlayerUtils.isConnected(mContext)) {
                        mListener.onPlayError(item);
                    }
                }
            });
            // Only the first URL in the list is loaded.
            if (!SetUtils.isEmpty(item.getResource_videos())) {// video url
                videoPlayer.setUp(item.getResource_videos().get(0), null);
                Log.e("adapterPosition", "adapterPosition = " + adapterPosition);
                Log.e("getHeaderLayoutCount()", "getHeaderLayoutCount()  = " + getHeaderLayoutCount());
                // With one header, the first post has adapter position 1, so this matches only the
                // first data row. That row starts itself 500 ms after binding and becomes
                // mCurrentHolder inside the delayed task, not at bind time.
                if (adapterPosition == getHeaderLayoutCount()) {
                    videoPlayer.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            mCurrentHolder = helper;
                            videoPlayer.start();
                        }

                    }, 500);
                }
            }

        } else if (itemViewType == DynamicBean.TYPE_BANNER) {// pic
            // Picture rows hide the whole carousel and its counter when the post has no images.
            if (!SetUtils.isEmpty(item.getResources())) {
                helper.setGone(R.id.item_dynamic_cover_iv, true);
                // The "n/total" counter is shown only when there is more than one image.
                if (CollectionUtil.size(item.getResources()) == 1) {
                    helper.setGone(R.id.item_dynamic_banner_size_tv, false);
                } else {
                    helper.setGone(R.id.item_dynamic_banner_size_tv, true);
                }
                final MZBannerView bannerView = helper.getView(R.id.item_dynamic_cover_iv);

                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) bannerView.getLayoutParams();

                bannerView.setIndicatorVisible(false);

                // The carousel is square, with both sides set to the screen width.
                layoutParams.width = DensityUtils.getScreenWidth(mContext);
                layoutParams.height = DensityUtils.getScreenWidth(mContext);

                bannerView.setLayoutParams(layoutParams);

                ((Activity) mContext).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        bannerView.setPages(item.getResources(), new MZHolderCreator() {
                            @Override
                            public MZViewHolder createViewHolder() {
                                return new DynamicPicHolder();
                            }
                        });
                    }
                });

                // The counter updates while the user swipes. The position is taken modulo the
                // image count because a looping carousel reports positions past the end; with 3
                // images, position 4 gives 4 % 3 + 1 = 2, shown as "2/3".
                bannerView.getViewPager().setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                    @Override
                    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                        helper.setText(R.id.item_dynamic_banner_size_tv, (position % item.getResources().size() + 1) + "/" +

                                (item.getResources().size()));

                    }

                    @Override
                    public void onPageSelected(int position) {

                    }

                    @Override
                    public void onPageScrollStateChanged(int state) {

                    }
                });

                // A single image neither loops nor auto-scrolls; two or more images loop and start
                // scrolling by themselves.
                if (item.getResources().size() == 1) {
                    bannerView.setCanLoop(false);
                } else {
                    bannerView.setCanLoop(true);
                    bannerView.start();
                }
            } else {
                helper.setGone(R.id.item_dynamic_cover_iv, false);
                helper.setGone(R.id.item_dynamic_banner_size_tv, false);
            }


        }


    }


    /**
     * Redraws only the like icon, count color and count, which lets updateLike refresh a visible
     * row without a full rebind.
     */
    private void setLikeInfo(BaseViewHolder helper, DynamicBean item) {
        if (item.getIs_like()) {
            helper.setImageResource(R.id.item_dynamic_land_iv, R.drawable.icon_item_dynamic_land);
            helper.setTextColor(R.id.item_dynamic_land_count_tv, mContext.getResources().getColor(R.color.common_red));
        } else {
            helper.setImageResource(R.id.item_dynamic_land_iv, R.drawable.icon_item_dynamic_land_un);
            helper.setTextColor(R.id.item_dynamic_land_count_tv, 0xff323232);
        }
        // Counts up to 10000 are shown as the raw number, while 10001 and above use the
        // preformatted string from the bean. For example, 10000 shows "10000" but 10001 shows
        // getLike_num_str().
        if (item.getLike_num() > 10000) {
            helper.setText(R.id.item_dynamic_land_count_tv, item.getLike_num_str());
        } else {
            helper.setText(R.id.item_dynamic_land_count_tv, item.getLike_num() + "");
        }
    }

    /**
     * Shows only the first comment and its first reply. isCn chooses the translated or the
     * untranslated comment text, but the reply always uses its one content field.
     */
    private void setComment(BaseViewHolder helper, DynamicBean item, boolean isCn) {
        if (SetUtils.isEmpty(item.getComment_list())) {
            helper.setGone(R.id.item_dynamic_reply_tv, false);
            helper.setGone(R.id.item_dynamic_comment_content_tv, false);
            return;
        }

        CommentBean commentBean = item.getComment_list().get(0);
        if (commentBean != null) {
            helper.setGone(R.id.item_dynamic_comment_content_tv, true);
            TextView commentTv = helper.getView(R.id.item_dynamic_comment_content_tv);
            // The user name comes first, followed by two spaces, so the bold span below covers
            // exactly the name.
            String source = isCn ? commentBean.getUser_name() + "  " + commentBean.getContentCN() : commentBean.getUser_name() + "  " + commentBean



                    .getContent();

            Spannable spanString = new SpannableString(source);//富文本

            // The span ends at the name's length. For name "Ann" and content "hi", the source is
            // "Ann  hi" and the characters 0 to 3 are bold.
            spanString.setSpan(new StyleSpan(Typeface.BOLD), 0, commentBean.getUser_name().length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);//字体样式

            commentTv.setText(spanString);

            // Runs only after the empty check above, which meets the get(0) precondition of
            // updateCommentLikeInfo.
            updateCommentLikeInfo(helper, item);

            // A missing or null first reply hides the reply line, so a recycled row does not keep
            // the previous post's reply.
            if (!SetUtils.isEmpty(commentBean.getReply_list())) {
                CommentReplyBean replyBean = commentBean.getReply_list().get(0);
                if (replyBean != null) {
                    helper.setGone(R.id.item_dynamic_reply_tv, true);
                    TextView replyTv = helper.getView(R.id.item_dynamic_reply_tv);
                    String replySource = replyBean.getUser_name() + "  " + replyBean.getContent();

                    Spannable spanReplyString = new SpannableString(replySource);

                    spanReplyString.setSpan(new StyleSpan(Typeface.BOLD), 0, replyBean.getUser_name().length(),

                            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                    replyTv.setText(spanReplyString);
                } else {
                    helper.setGone(R.id.item_dynamic_reply_tv, false);
                }
            } else {
                helper.setGone(R.id.item_dynamic_reply_tv, false);
            }
        } else {
            helper.setGone(R.id.item_dynamic_comment_content_tv, false);
            helper.setGone(R.id.item_dynamic_reply_tv, false);
        }
    }

    /**
     * Precondition: the comment list is non-empty, because get(0) is read without a check.
     * setComment calls this only after that check. A row scrolled off screen has no holder; it is
     * marked changed, so it is bound again with the new like when it comes back.
     */
    public void updateCommentLikeInfo(BaseViewHolder helper, DynamicBean item) {
        if (helper == null) {
            notifyItemChanged(getHeaderLayoutCount() + getData().indexOf(item));
            return;
        }
        helper.setText(R.id.item_dynamic_comment_land_num_iv, item.getComment_list().get(0)
                .getLike_num() + "");
        if (item.getComment_list().get(0).getIs_lick()) {
            helper.setImageResource(R.id.item_dynamic_comment_land_iv, R.drawable.icon_item_dynamic_comment_land);
        } else {
            helper.setImageResource(R.id.item_dynamic_comment_land_iv, R.drawable.icon_item_dynamic_comment_land_un);
        }
    }

    /**
     * Clears the old text before setting new content, because the view is reused between posts and
     * between the two languages. The collapsed form shows two lines followed by the expand label.
     */
    private void setTitle(BaseViewHolder helper, DynamicBean item, boolean isCn) {
        TiExpandableTextView view = helper.getView(R.id.item_dynamic_des_tv);
        view.setExpandString("更多");
        view.setEpMaxLine(2);
        view.setText("");

        view.setContent(isCn ? item.getTitleCN() : item.getTitle());
        // After the first expand or collapse click, further expanding is switched off for this
        // view.
        view.setExpandOrContractClickListener(new TiExpandableTextView.OnExpandOrContractOperateListener() {
            @Override
            public void onClick(StatusType statusType) {
                view.setNeedExpend(false);
            }

            @Override
            public void onUpdateDrawStateListener(StatusType statusType, TextPaint tp) {

            }
        });
    }

    /**
     * position is the adapter position, used to find the on-screen holder; realPosition is the
     * index into the data list, used to read the bean.
     */
    public void updateLike(RecyclerView recyclerView, int position, int realPosition) {
        // A row scrolled off screen has no holder; it is marked changed, so it is bound again
        // with the new like when it comes back.
        BaseViewHolder helper = (BaseViewHolder) recyclerView.findViewHolderForAdapterPosition(position);
        if (helper != null) {
            setLikeInfo(helper, getItem(realPosition));
        } else {
            notifyItemChanged(position);
        }
    }

    /**
     * Removes the header rows from the count, so that with one header, adapter position 3 becomes
     * data index 2. A header row gives a negative result.
     */
    private int getRealPosition(int adapterPosition) {
        return adapterPosition - getHeaderLayoutCount();
    }

    /**
     * Holds the top of the list's visible rectangle from the last idle scroll.
     */
    int top;

    /**
     * Autoplay on scroll works only when the adapter is attached through this method, because the
     * scroll listener is registered here. The check runs once per scroll, when the list comes to
     * rest.
     */
    @Override
    public void bindToRecyclerView(RecyclerView recyclerView) {
        super.bindToRecyclerView(recyclerView);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    scrollState(recyclerView);
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });
    }

    int recycleY;

    /**
     * The list must use a LinearLayoutManager, because the cast would fail otherwise. The loop
     * walks the visible rows from top to bottom and stops at the first row that playLogic accepts.
     */
    private void scrollState(RecyclerView recyclerView) {
        if (mLayoutManager == null) {
            mLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        }
        Rect rect = new Rect();
        recyclerView.getLocalVisibleRect(rect);
        top = rect.top;
        if (mLayoutManager == null) {
            return;
        }
        int firstPosition = mLayoutManager.findFirstVisibleItemPosition();
        int lastPosition = mLayoutManager.findLastVisibleItemPosition();

        for (int i = firstPosition; i <= lastPosition; i++) {
            View view = mLayoutManager.findViewByPosition(i);
            if (playLogic(view)) {
                break;
            }
        }
    }

    /**
     * Returns true for the first row at least half visible, of any type, so scrollState stops
     * there. A video row further down is then not started when a picture row above it passes the
     * check.
     */
    private boolean playLogic(View view) {
        if (view == null) {
            return false;
        }
        // 判断item可见部分是否超过一半
        Rect rect = new Rect();
        view.getLocalVisibleRect(rect);
        int viewH = view.getHeight();// item高度
        boolean canPlay;
        // The two branches measure the visible height from the top and from the bottom. For a 600
        // px row with rect.top 200, 600 - 200 = 400 >= 300, so it can play. With top 0 and bottom
        // 250, 250 < 300, so it cannot.
        if (rect.top > 0) {
            canPlay = viewH - rect.top >= viewH / 2; // top大于0，item顶部被遮挡
        } else {
            canPlay = rect.bottom >= viewH / 2; // top不大于0，看底部可见高度
        }

        if (canPlay) {
            RecyclerView.ViewHolder holder = getRecyclerView().getChildViewHolder(view);
            if (holder instanceof BaseViewHolder) {
                BaseViewHolder helper = (BaseViewHolder) holder;
                // 开始播放视频
                if (DynamicBean.TYPE_VIDEO == holder.getItemViewType()) {
                    setPlay(helper);
                }
                return true;
            }
        }

        return false;
    }

    /**
     * Ignores holders whose position is no longer inside the data, such as header rows or rows
     * already removed. The player starts after a 500 ms delay, but mCurrentHolder is set at once,
     * so pausePlayer can reach the row before playback begins.
     */
    public void setPlay(final BaseViewHolder helper) {
        if (helper == null) {
            return;
        }
        int realPosition = getRealPosition(helper.getAdapterPosition());
        if (realPosition < 0 || realPosition > getData().size() - 1) {
            return;
        }

        final VideoPlayer videoPlayer = helper.getView(R.id.video_player);

        videoPlayer.postDelayed(new Runnable() {
            @Override
            public void run() {
                videoPlayer.start();
            }
        }, 500);


        mCurrentHolder = helper;
    }

    /**
     * Pauses only a player that is running or loading, then releases it in every case.
     * mCurrentHolder is kept, so restartPlayer can resume the same row later.
     */
    public void pausePlayer() {
        if (mCurrentHolder != null) {
            VideoPlayer videoPlayer = mCurrentHolder.getView(R.id.video_player);
            if (videoPlayer.isPlaying() || videoPlayer.isPreparing()) {
                videoPlayer.pause();
            }
            videoPlayer.releasePlayer();
        }
    }

    /**
     * After 500 ms, a player in the idle state, for example after pausePlayer released it, is
     * started from scratch. Any other state is resumed with restart().
     */
    public void restartPlayer() {
        if (mCurrentHolder != null) {
            final VideoPlayer videoPlayer = mCurrentHolder.getView(R.id.video_player);


            videoPlayer.postDelayed(new Runnable() {
                @Override
                public void run() {
                    Log.e("getCurrentState", "view.getCurrentState() = " + videoPlayer.getCurrentState());
                    // 0: idle state
                    if (videoPlayer.getCurrentState() != ConstantKeys.CurrentState.STATE_IDLE) {
                        videoPlayer.restart();
                    } else {
                        videoPlayer.start();
                    }
                }
            }, 500);
        }
    }

    /**
     * Most callbacks receive the adapter position first and the data index second, as computed by
     * getRealPosition. The listener must update the bean itself, then refresh the row through
     * updateLike or updateCommentLikeInfo.
     */
    public interface OnDynamicViewClickListener {
        void onLike(int adapterPosition, int position);

        void unLike(int adapterPosition, int position);

        void onFollow(int adapterPosition, int position);

        void unFollow(int adapterPosition, int position);

        void goOriginal(int adapterPosition, int position);

        void goShare(int adapterPosition, int position);

        void onComment(int adapterPosition, int position);

        void onCommentLike(int adapterPosition, int position);

        void unCommentLike(int adapterPosition, int position);

        void goCommentDetail(int adapterPosition, int position);

        void onPlayError(DynamicBean item);

        void goSingleDynamic(String userId);
    }
}
