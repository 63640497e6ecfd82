/*
 * Callback that YunXinManager uses to ask the app for a fresh login.
 */
package com.solvorio.fight.yunxin;

public interface IYunXinListener {
    void needLogin();
}
