/*
 * Profile screen that shows the user's head image, name and gender and lets them be changed.
 * initData fills the views from UserModel. It runs on create and again whenever the EventBus posts
 * EventKey.userInfoUpdate. A camera shot or gallery pick, handled by TakePhotoFragmentActivity,
 * returns paths to takeSuccess. The first path goes to PersonInfoPresenter.modifyHead, and
 * modifyHeadSuccess then closes the loading indicator and shows the new image. Name and gender
 * rows hand their clicks to the presenter.
 */
package com.solvorio.fight.user.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gyf.immersionbar.ImmersionBar;
import com.solvorio.fight.R;
import com.solvorio.fight.base.photo.PhotoUtils;
import com.solvorio.fight.base.photo.TakePhotoFragmentActivity;
import com.solvorio.fight.base.utils.IntentUtils;
import com.solvorio.fight.base.widgets.CommonTitleView;
import com.solvorio.fight.base.widgets.RoundImageView;
import com.solvorio.fight.base.widgets.ToastUtils;
import com.solvorio.fight.base.widgets.loading.LoadingUtils;
import com.solvorio.fight.event.EventKey;
import com.solvorio.fight.user.model.UserBean;
import com.solvorio.fight.user.model.UserModel;
import com.solvorio.fight.user.presenter.PersonInfoPresenter;
import com.wj.base.imgloader.XImageLoader;
import com.wj.base.imgloader.XImageOptions;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PersonInfoActivity extends TakePhotoFragmentActivity implements IPersonInfoView {
    
    private CommonTitleView mTitleView;
    private RelativeLayout mHeadRl;
    private RoundImageView mHeadIv;
    private TextView mNameEt;
    private RelativeLayout mSexRl;
    private RelativeLayout mNameLl;
    private TextView mSexTv;
    
    private String mCurrentImg;
    
    /**
     * Created with this activity at construction time, before any views exist.
     */
    private PersonInfoPresenter mPresenter = new PersonInfoPresenter(this);
    
    public static void startSelf(Context context) {
        IntentUtils.startActivity(context, new Intent(context, PersonInfoActivity.class));
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        initListener();
        initData();
    }

    /**
     * A failure to open the camera is caught and shown as a toast, so the screen stays open.
     */
    @Override
    public void takePhoto() {
        try {
            PhotoUtils.takePhoto(getTakePhoto(),
                    200, 200, 2097152, true);
        } catch (Exception e) {
            ToastUtils.showToast("无法打开相机");
        }
    }

    /**
     * Only the first path is used, which matches max() of 1. A null or empty list leaves the
     * current head unchanged and makes no presenter call.
     */
    @Override
    public void takeSuccess(List<String> path) {
        if (path == null || path.size() == 0) {
            return;
        }
        mCurrentImg = path.get(0);
        mPresenter.modifyHead(mCurrentImg);
    }

    @Override
    public int currentSize() {
        return 0;
    }

    @Override
    public int max() {
        return 1;
    }
    
    /**
     * Asks for max() - currentSize() images, which is 1 - 0 = 1, and passes the same size values
     * as takePhoto.
     */
    @Override
    protected void selectPhoto() {
        PhotoUtils.selectPhoto(getTakePhoto(), max() - currentSize(),
                200, 200, 2097152, true);
    }

    @Override
    protected int getLayoutID() {
        return R.layout.activity_person_info;
    }

    private void initView() {
        ImmersionBar.with(this)
                .fullScreen(true)
                .statusBarColor(R.color.black)
                .navigationBarColor(R.color.black)
                .init();
        mTitleView = findView(R.id.title);
        mHeadRl = findView(R.id.person_info_head_ll);
        mNameLl = findView(R.id.person_info_name_ll);
        mHeadIv = findView(R.id.person_info_head_iv);
        mNameEt = findView(R.id.person_info_name_et);
        mSexRl = findView(R.id.person_info_sex_ll);
        mSexTv = findView(R.id.person_info_sex_et);
        
    }
    
    /**
     * With no user in UserModel, every view keeps its layout default. Gender 0 shows "男", and any
     * other value shows "女", matching the 0/1 codes sent by SelectSexDialog.
     */
    private void initData() {
        UserBean user = UserModel.getInstance().getUer();
        if(user == null){
            return;
        }
        // The default head is used both while loading and on error, so an empty or bad avatar URL
        // still shows an image.
        XImageLoader.getInstance().display(mHeadIv, user.getUser_avatar(), new XImageOptions.Builder()
                .error(R.drawable.default_head)
                .placeholder(R.drawable.default_head)
                .skipMemoryCache(false)
                .build());
        mNameEt.setText(user.getUser_name());
        mSexTv.setText(user.getGender() == 0 ? "男" : "女");
    }
    
    private void initListener() {
        mTitleView.setOnTitleClickListener(new CommonTitleView.OnTitleClickListener(){
            @Override
            public void onBackClick() {
                finish();
            }
        });
        mHeadRl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showChoosePhotoDialog();
            }
        });
        mNameLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPresenter.goModifyName();
            }
        });
        mSexRl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPresenter.showSelectSex();
            }
        });
    }

    /**
     * Cancels the loading indicator before showing the image at the returned path.
     */
    @Override
    public void modifyHeadSuccess(String path) {
        LoadingUtils.cancel();
        XImageLoader.getInstance().display(mHeadIv, path);
    }

    /**
     * Runs on the main thread, so initData can update views directly. Other string events are
     * ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginStateChange(String event) {
        if (EventKey.userInfoUpdate.equals(event)) {
            initData();
        }
    }

    @Override
    public Context getActivity() {
        return this;
    }

    /**
     * Returning true opts this screen into EventBus delivery; without it, onLoginStateChange would
     * never be called.
     */
    @Override
    public boolean eventBusEnable() {
        return true;
    }
}
