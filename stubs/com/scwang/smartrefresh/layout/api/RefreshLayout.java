// Stand-in for SmartRefreshLayout 1.x's RefreshLayout: the type the refresh and load-more callbacks
// receive; SmartRefreshLayout is the one implementation.
package com.scwang.smartrefresh.layout.api;

public interface RefreshLayout {
}
