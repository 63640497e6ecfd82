// Stand-in for the NetEase IM SDK's SDKOptions: the options given to NIMClient.init. The in-process
// stand-in keeps no database, attachments or thumbnails, so it reads none of them.
package com.netease.nimlib.sdk;

public class SDKOptions {
    public Object userInfoProvider;
    public Object messageNotifierCustomization;
    public String databaseEncryptKey;
    public boolean preloadAttach;
    public int thumbnailSize;
}
