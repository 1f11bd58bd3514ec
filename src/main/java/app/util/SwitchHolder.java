/*
 * Holds one process-wide boolean flag, off until some code sets it.
 */
package app.util;

public class SwitchHolder {
    public static boolean enabled = false;
}
