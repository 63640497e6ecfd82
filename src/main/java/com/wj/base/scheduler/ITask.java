/*
 * Base class for work handed to the scheduler. Since isDebug starts true, the constructor stores a
 * text naming two stack frames above it, each as Class::method(File:line). The deeper frame comes
 * first, then "** ", then the nearer one.
 */
package com.wj.base.scheduler;

public abstract class ITask {
    private boolean isDebug = true;

    protected String mCreateDesc;

    public ITask() {
        if (isDebug) {
            StackTraceElement element1 = Thread.currentThread().getStackTrace()[3];
            StackTraceElement element2 = Thread.currentThread().getStackTrace()[4];
            mCreateDesc = element2.getClassName() + "::" + element2.getMethodName() + "("
                    + element2.getFileName() + ":" + element2.getLineNumber() + ") "
                    + "** " + element1.getClassName() + "::" + element1.getMethodName() + "("
                    + element1.getFileName() + ":" + element1.getLineNumber() + ")";
        } else {
            mCreateDesc = "";
        }
    }

   protected abstract void run();
}
