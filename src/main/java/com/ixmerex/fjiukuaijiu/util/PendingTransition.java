package com.ixmerex.fjiukuaijiu.util;

/**
 * The enter and exit animations for the next screen change; 0 and 0 mean none has been recorded.
 */
public class PendingTransition {

    public static int enterAnim = 0;
    public static int exitAnim = 0;

    public static void set(int enter, int exit) {
        PendingTransition.enterAnim = enter;
        PendingTransition.exitAnim = exit;
    }

    public static void clear() {
        PendingTransition.enterAnim = 0;
        PendingTransition.exitAnim = 0;
    }
}
