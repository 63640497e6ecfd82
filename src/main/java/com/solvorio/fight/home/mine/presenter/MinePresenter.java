/*
 * Turns the Mine screen's navigation requests into activity launches: each go method starts one
 * screen, using the Context the view returns from getActivity. The model it creates is an empty
 * MineModel that carries no state of its own.
 */
package com.solvorio.fight.home.mine.presenter;

import com.solvorio.fight.about.AboutActivity;
import com.solvorio.fight.base.mvp.BasePresenter;
import com.solvorio.fight.comment.mycomment.view.MyCommentLaudActivity;
import com.solvorio.fight.follow.hasfollow.view.HasFollowActivity;
import com.solvorio.fight.home.mine.model.MineModel;
import com.solvorio.fight.home.mine.view.IMineView;
import com.solvorio.fight.setting.view.SettingActivity;
import com.solvorio.fight.user.view.BindPhoneActivity;
import com.solvorio.fight.user.view.PersonInfoActivity;

/**
 * 我的 Presenter
 */
public class MinePresenter extends BasePresenter<IMineView, MineModel> {

    public MinePresenter(IMineView iView){
        super(iView);
    }

    @Override
    public MineModel getModel() {
        // Creates a fresh MineModel on every call and stores it in mModel before returning it.
        mModel = new MineModel();
        return mModel;
    }

    /**
     * 去设置页面
     */
    public void goSetting(){
        SettingActivity.startSelf(mView.getActivity());
    }

    /**
     * 去关注页面
     */
    public void goFollow(){
        HasFollowActivity.startSelf(mView.getActivity());
    }

    /**
     * 去信息页面
     */
    public void goInfo(){
        PersonInfoActivity.startSelf(mView.getActivity());
    }

    /**
     * 去绑定页面
     */
    public void goBind(){
        BindPhoneActivity.startSelf(mView.getActivity());
    }

    /**
     * 去关于页面
     */
    public void goAbout(){
        AboutActivity.startSelf(mView.getActivity());
    }

    /**
     * 去我的评论、点赞页面
     */
    public void goMyCommentLaud(){
        MyCommentLaudActivity.startSelf(mView.getActivity());
    }
}
