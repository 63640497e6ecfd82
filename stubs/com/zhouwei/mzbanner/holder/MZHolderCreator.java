// Stand-in for MZBanner's MZHolderCreator: gives MZBannerView a new MZViewHolder for each page it
// creates.
package com.zhouwei.mzbanner.holder;

public interface MZHolderCreator<VH extends MZViewHolder> {
    VH createViewHolder();
}
