/*
 * Declares the calls a video post screen gets for a context and for successful follow, unfollow,
 * like and unlike requests.
 */
package com.solvorio.fight.home.discore.v;

import android.content.Context;

import com.solvorio.fight.base.mvp.IView;

public interface VideoPlayView extends IView {
     Context getContext();

     void followSuccess(String user_id);

     void unFollowSuccess(String user_id);

     void onLikeSuccess(int content_id);

     void unLikeSuccess(int content_id);
}
