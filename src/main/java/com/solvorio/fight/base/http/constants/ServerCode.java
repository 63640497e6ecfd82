/*
 * Server response codes; BaseApplication routes Code_Token_Invalid (401) to logout.
 */
package com.solvorio.fight.base.http.constants;

/**
 * Description: 服务器code
 */
public class ServerCode {
    /**
     * code success
     */
    public static final int SUCCESS_CODE = 200;
    public static final int Code_Not_Enough = 1003;
    /**
     * token失效
     */
    public static final int Code_Token_Invalid = 401;
}
