/*
 * Response bean whose only content is a string data field, read through getData.
 */
package com.solvorio.fight.base.http;

import com.solvorio.fight.base.bean.BaseBean;

/**
 * Description: Empty
 **/
public class Empty extends BaseBean {
    private String data;

    public String getData() {
        return data;
    }
}
