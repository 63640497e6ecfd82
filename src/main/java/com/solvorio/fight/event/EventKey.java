/*
 * Holds three string keys, each equal to its constant's name.
 */
package com.solvorio.fight.event;

public class EventKey {

    public static final String login = "login";
    public static final String logout = "logout";
    public static final String userInfoUpdate = "userInfoUpdate";

}
