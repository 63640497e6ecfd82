// Stand-in for SmartRefreshLayout 1.x's OnLoadMoreListener: called when a load-more starts (a pull up
// past the trigger at the end of the content).
package com.scwang.smartrefresh.layout.listener;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

public interface OnLoadMoreListener {
    void onLoadMore(RefreshLayout refreshLayout);
}
