package com.solvorio.fight.utils;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.solvorio.fight.base.utils.SpUtils;
import com.solvorio.fight.follow.searchfollow.model.SearchFollowBean;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * The players recently opened from a search, kept on the phone as one JSON list in the
 * SharedPreferences of SpUtils. The newest comes first and each player is listed once.
 */
public class SearchLocation {

    private static final Type LIST_TYPE = new TypeToken<List<SearchFollowBean>>() {
    }.getType();

    private static final SearchLocation INSTANCE = new SearchLocation();

    public static SearchLocation getInstance() {
        return INSTANCE;
    }

    /**
     * Never null: empty when nothing is stored.
     */
    public List<SearchFollowBean> getDataItem(Context context) {
        List<SearchFollowBean> list = SpUtils.getObject(context, LIST_TYPE);
        return list == null ? new ArrayList<SearchFollowBean>() : list;
    }

    /**
     * Puts the player first, dropping an older entry with the same user_id.
     */
    public void insertItem(Context context, SearchFollowBean bean) {
        List<SearchFollowBean> list = getDataItem(context);
        Iterator<SearchFollowBean> it = list.iterator();
        while (it.hasNext()) {
            if (TextUtils.equals(it.next().getUser_id(), bean.getUser_id())) {
                it.remove();
            }
        }
        list.add(0, bean);
        SpUtils.putObject(context, list, LIST_TYPE);
    }

    /**
     * Sets the follow state of the stored player userId, if there is one.
     */
    public void updataItem(Context context, String userId, boolean follow) {
        List<SearchFollowBean> list = getDataItem(context);
        for (SearchFollowBean bean : list) {
            if (TextUtils.equals(bean.getUser_id(), userId)) {
                bean.setIs_follow(follow ? 1 : 0);
            }
        }
        SpUtils.putObject(context, list, LIST_TYPE);
    }

    public void deleteItem(Context context) {
        SpUtils.removeObject(context, LIST_TYPE);
    }
}
