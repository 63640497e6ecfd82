/*
 * Routes error codes to handlers. A static singleton holds a map from code to IErrorProcess plus
 * one default, and the static error method looks up the code, falls back to the default and calls
 * the handler it finds.
 */
package com.wj.base.errorprocess;

import java.util.HashMap;
import java.util.Map;

/**
 * Sends an error code to the handler registered for it, else to the default handler.
 */
public class ErrorUtils {
    private static final ErrorUtils INSTANCE = new ErrorUtils();

    private final Map<Integer, IErrorProcess> mProcesses = new HashMap<>();
    private IErrorProcess mDefaultProcess;

    public static ErrorUtils getInstance() {
        return INSTANCE;
    }

    public void setDefaultProcess(IErrorProcess process) {
        mDefaultProcess = process;
    }

    public void registerErrorProcessDef(IErrorProcess process, int code) {
        // A second handler for the same code replaces the first.
        mProcesses.put(code, process);
    }

    public static void error(int code, String msg) {
        IErrorProcess process = INSTANCE.mProcesses.get(code);
        if (process == null) {
            process = INSTANCE.mDefaultProcess;
        }
        // With neither a handler for the code nor a default, the error is dropped.
        if (process != null) {
            process.error(code, msg);
        }
    }
}
