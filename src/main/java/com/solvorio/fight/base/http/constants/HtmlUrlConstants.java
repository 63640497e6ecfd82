package com.solvorio.fight.base.http.constants;

/**
 * Description: html url
 **/
public class HtmlUrlConstants {
    public static String getShareURL(String api) {
        StringBuffer buffer = new StringBuffer();
        buffer.append("" + "/").append(api);
        return buffer.toString();
    }

    public static String Html_Test = getShareURL("test/test.html");
    public static String Html_Private_Protrol = "http://files.app.example/protocol/Privacy_Protocol.html";
    public static String Html_User_Protrol = "http://files.app.example/protocol/user_protocol.html";
}
