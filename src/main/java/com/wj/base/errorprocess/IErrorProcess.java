/*
 * The callback that ErrorUtils.error passes each error code and message to.
 */
package com.wj.base.errorprocess;

public interface IErrorProcess {
    void error(int code, String msg);
}
