/*
 * Reports the distribution channel. channel() always returns "yingyongbao", which ParamUtils sends
 * both as a parameter and as a header.
 */
package com.solvorio.fight.base.channel;

/**
 * Description: Channel
 **/
public class ChannelUtils {

    private static final String Channel_Default  = "fight";
    private static String channel;

    public static final String channel(){
           return "yingyongbao";
    }
}
