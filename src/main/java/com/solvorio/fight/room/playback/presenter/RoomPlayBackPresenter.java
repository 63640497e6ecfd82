/*
 * Feeds the playback list view. Each method first pushes ten placeholder rows to the view, then
 * requests the real page from the model and gives the result to the view's other list method.
 * getPlayBackMore appends placeholders and later replaces the whole list with the server page.
 * getPlayBackFirst replaces the list with placeholders and later appends the server page after
 * them. Errors go only to MObserver's own handling, so the placeholders stay on screen.
 */
package com.solvorio.fight.room.playback.presenter;

import com.solvorio.fight.base.http.observer.MObserver;
import com.solvorio.fight.base.mvp.Presenter;
import com.solvorio.fight.room.playback.model.PlayBackBean;
import com.solvorio.fight.room.playback.model.RoomPlayBackModel;
import com.solvorio.fight.room.playback.view.IRoomPlayBackView;

import java.util.ArrayList;
import java.util.List;

public class RoomPlayBackPresenter extends Presenter {

    /**
     * The view that receives every list update; the model is created once in the constructor and
     * kept with it.
     */
    private IRoomPlayBackView mView;
    private RoomPlayBackModel mModel;

    public RoomPlayBackPresenter(IRoomPlayBackView view) {
        mView = view;
        mModel = new RoomPlayBackModel();
    }

    public void getPlayBackMore(int page, int size) {
        List<PlayBackBean> listSet = new ArrayList<>();
        // Placeholder rows get only an image and a title; their url is never set here.
        for (int i = 0; i < 10; i++) {

            PlayBackBean playBackBean = new PlayBackBean();
            playBackBean.setImg("https://timgsa.baidu.com/timg?image&quality=80&size=b9999_10000&sec=1564484827566&di=f9c3098ea1753a107a55bf3f0c3dba4b&imgtype=0&src=http%3A%2F%2Fi1.17173.itc.cn%2F2011%2Fnews%2F2011%2F07%2F20%2Fv0720gd08s.jpg");
            playBackBean.setTitle("欢迎来到我的世界");
            listSet.add(playBackBean);
        }
        // Placeholders reach the view before the request starts; when the request succeeds,
        // setFirst swaps them all for the server page.
        mView.setMore(listSet);
        mModel.getPlayBack(page, size)
                .subscribe(new MObserver<List<PlayBackBean>>() {
                    @Override
                    public void onSuccess(List<PlayBackBean> objects) {
                        mView.setFirst(objects);
                    }

                    @Override
                    protected void onError(int type, String errorMsg) {
                        super.onError(type, errorMsg);
                    }
                });
    }

    public void getPlayBackFirst(int page, int size) {
        List<PlayBackBean> listSet = new ArrayList<>();
        for (int i = 0; i < 10; i++) {
            PlayBackBean playBackBean = new PlayBackBean();
            playBackBean.setImg("https://timgsa.baidu.com/timg?image&quality=80&size=b9999_10000&sec=1564484827566&di=f9c3098ea1753a107a55bf3f0c3dba4b&imgtype=0&src=http%3A%2F%2Fi1.17173.itc.cn%2F2011%2Fnews%2F2011%2F07%2F20%2Fv0720gd08s.jpg");
            playBackBean.setTitle("欢迎来到我的世界");
            listSet.add(playBackBean);
        }
        // The adapter is reset to the ten placeholders, and the server page is later appended,
        // e.g. ten placeholders followed by a page of real rows.
        mView.setFirst(listSet);
        mModel.getPlayBack(page, size)
                .subscribe(new MObserver<List<PlayBackBean>>() {
                    @Override
                    public void onSuccess(List<PlayBackBean> objects) {
                        mView.setMore(objects);
                    }

                    @Override
                    protected void onError(int type, String errorMsg) {
                        super.onError(type, errorMsg);
                    }
                });
    }
}
