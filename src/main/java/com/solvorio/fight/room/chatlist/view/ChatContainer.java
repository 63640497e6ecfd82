package com.solvorio.fight.room.chatlist.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solvorio.fight.R;
import com.solvorio.fight.base.utils.RecyclerViewScrollHelper;
import com.solvorio.fight.room.chatlist.adapter.ChatAdapter;
import com.solvorio.fight.view.HeaderRecyclerView;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;
import com.wj.base.util.ResourceUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 聊天组件视图，提供聊天数据界面的data和view的绑定。
 */
public class ChatContainer extends FrameLayout {

    // 是否自管理生命周期, 默认是true
    // 自管理生命周期，是指EventBus.register，EventBus.unregister调用时机，塞在了onAttachedToWindow和onDetachedFromWindow阶段
    // 这个属性的选择决定了ChatContainer使用者是否负责注册和反注册。
    private boolean mIsSelfControlLife = true;

    private boolean mIsSupportItemCenter = false;

    private HeaderRecyclerView mList;
    private ChatAdapter mAdapter;
    //是否自动滚动
    private boolean canAutoScroll = true;
    //未读消息数目
    private int unReadNum = 0;
    private TextView mTvNewMsg;

    private TextView edittextSendMsg;
    private TextView btnSendMsg;

    LinearLayout sendLayout;

    SendClickListener listener;


    public ChatContainer(Context context) {
        this(context, null);
    }

    /**
     * The one-argument constructor passes null attrs, so the defaults stay: the lifecycle is
     * self-managed and item centering is off.
     */
    public ChatContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttrs(attrs);
        initView();
    }

    /**
     * 初始化视图
     */
    private void initView() {
        inflate(getContext(), R.layout.room_bottom_chat_container, this);
        mList = findViewById(R.id.mList);
        edittextSendMsg = findViewById(R.id.edittextSendMsg);
        btnSendMsg = findViewById(R.id.btnSendMsg);
        sendLayout = findViewById(R.id.sendLayout);


        // 占位，占据第一元素的位置
        View headerView = LayoutInflater.from(getContext()).inflate(R.layout.chat_room_header, null);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setAutoMeasureEnabled(true);
        mList.setLayoutManager(layoutManager);
        mAdapter = new ChatAdapter();
        mList.setAdapter(mAdapter);
        mList.addHeaderView(headerView);
        mList.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
            }
        });
        mList.addOnScrollListener(new RecyclerView.OnScrollListener() {


            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // This check runs on every scroll state change, not only at idle. Reaching the
                // bottom always clears the unread count.
                if (!mList.canScrollVertically(1)) {
                    //滚动到底部
                    unReadNum = 0;
                    refreshNewMsg();
                }
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    //当前状态为停止滑动 状态SCROLL_STATE_IDLE的时候做一些事情
                    LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                    // Auto-scroll stays on only while the last item is visible. With 20 items, a
                    // last visible position of 19 keeps it on; 17 turns it off, so new messages
                    // add to the unread count instead.
                    if (layoutManager.findLastVisibleItemPosition() < mAdapter.getItemCount() - 1) {
                        canAutoScroll = false;
                    } else {
                        canAutoScroll = true;
                    }
                }
            }
        });

        //点击滚动到底部
        mTvNewMsg = findViewById(R.id.tv_newmsg);
        mTvNewMsg.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                RecyclerViewScrollHelper.scrollToPosition(mList, mAdapter.getItemCount() - 1);
            }
        });


        sendLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onSend();
                    // The input is cleared only when a listener is set, and only after onSend
                    // returns, so the listener must read the text inside onSend.
                    edittextSendMsg.setText("");

                }
            }
        });


    }

    /**
     * 初始化属性
     */
    private void initAttrs(AttributeSet attributeSet) {
        if (attributeSet == null) {
            return;
        }
        TypedArray typedArray = getContext().obtainStyledAttributes(attributeSet, R.styleable.ChatContainer2);
        // 相当于attrs.xml的索引，指定资源id
        mIsSelfControlLife = typedArray.getBoolean(R.styleable.ChatContainer2_isSelfControlLife, mIsSelfControlLife);
        mIsSupportItemCenter = typedArray.getBoolean(R.styleable.ChatContainer2_isSupportItemCenter, mIsSupportItemCenter);
        // The TypedArray is pooled, so it is recycled once both values are read.
        typedArray.recycle();
    }


    /**
     * 当窗口依附时
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Register and unregister check the same flag. It is set only at construction, so the
        // calls always pair. When it is false, the caller must register and unregister.
        if (mIsSelfControlLife) {
            EventBus.getDefault().register(this);
        }

    }

    /**
     * 当窗口被剥离时
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (mIsSelfControlLife) {
            //反注册
            EventBus.getDefault().unregister(this);
        }

    }


    /**
     * 消息监听
     */
    @Subscribe
    public void onMessageIn(final ChatRoomMessage imMessage) {
        // A null event is dropped silently.
        if (null == imMessage) {
            return;
        }
        if (!(imMessage instanceof ChatRoomMessage)) {
            return;
        }
        processUIMsg(imMessage);
    }

    /**
     * 处理接受到的消息
     */
    private void processUIMsg(final ChatRoomMessage uiMsg) {
        // This is posted to the view's thread because EventBus delivers on the posting thread by
        // default. The adapter is therefore changed only on the UI thread.
        post(new Runnable() {
            @Override
            public void run() {
                //adapter添加消息
                mAdapter.addItem(uiMsg);
                //是否滚动到底部
                if (canAutoScroll) {
                    //滚动到底部
                    final int count = mAdapter.getItemCount();
                    if (count > 0) {
                        postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                mList.smoothScrollToPosition(count);
                            }
                        }, 100);
                    }
                } else {
                    //不滚动到底部，显示有新消息
                    //刷新有多少新消息


                    unReadNum++;
                    refreshNewMsg();
                }
            }

        });
    }

    /**
     * 刷新
     */
    private void refreshNewMsg() {
        // The format string takes one integer, the unread count.
        mTvNewMsg.setText(String.format(ResourceUtils.getString(getContext(), R.string.room_format_newmsg), unReadNum));
        if (unReadNum > 0) {
            mTvNewMsg.setVisibility(View.VISIBLE);
        } else {
            mTvNewMsg.setVisibility(View.GONE);
        }
    }

    public SendClickListener getListener() {
        return listener;
    }

    public void setListener(SendClickListener listener) {
        this.listener = listener;
    }

    public interface SendClickListener {
        void onSend();
    }
}
