/*
 * Callbacks the presenter uses to deliver the discover screen's first page, later pages and tag
 * list, and to report when each load fails.
 */
package com.solvorio.fight.home.discore.v;

import com.solvorio.fight.base.mvp.IView;
import com.solvorio.fight.home.dynamic.model.MyDynamicBean;
import com.solvorio.fight.home.dynamic.model.TagBean;

import java.util.List;

public interface DicoverView extends IView {
  void setFirstData(List<MyDynamicBean> list);


  void firstError();

  void setMoreData(List<MyDynamicBean> list);


  void moreError();

  void setTags(List<TagBean> tags);

  void onError();
}
