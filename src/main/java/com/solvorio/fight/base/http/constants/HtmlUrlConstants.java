/*
 * Holds web page addresses; the two protocol pages are built by appending paths to Html_Host.
 */
package com.solvorio.fight.base.http.constants;

/**
 * Description: html url
 **/
public class HtmlUrlConstants {
    /**
     * Only adds a "/" before the path, so "test/test.html" becomes "/test/test.html".
     */
    public static String getShareURL(String api) {
        StringBuffer buffer = new StringBuffer();
        buffer.append("" + "/").append(api);
        return buffer.toString();
    }

    public static String Html_Test = getShareURL("test/test.html");
    // 应用自己的网页站点：只有它的页面能从 AppBridge 取得登录token
    public static String Html_Host = "https://files.app.example/";
    public static String Html_Private_Protrol = Html_Host + "protocol/Privacy_Protocol.html";
    public static String Html_User_Protrol = Html_Host + "protocol/user_protocol.html";
}
