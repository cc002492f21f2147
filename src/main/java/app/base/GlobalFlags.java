/*
 * Process-wide static debug and test switches; both read false until some code assigns them.
 */
package app.base;

public class GlobalFlags {
    public static boolean isDebugMode;
    public static boolean isTestMode;
}
