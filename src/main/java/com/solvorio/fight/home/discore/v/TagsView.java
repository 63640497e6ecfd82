/*
 * Declares the callbacks a tag-based post list screen gets for its first page, later pages and a
 * failure of either.
 */
package com.solvorio.fight.home.discore.v;

import com.solvorio.fight.base.mvp.IView;
import com.solvorio.fight.home.dynamic.model.MyDynamicBean;

import java.util.List;

public interface TagsView extends IView {
    void setFirstData(List<MyDynamicBean> list);
    void setMoreData(List<MyDynamicBean> list);
    void firstError();
    void moreError();
}
