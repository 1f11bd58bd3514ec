// Stand-in for the log library (lib.log.core), which no registry serves. It keeps no setting.
package lib.log.core.impl;

public final class Logger {
    public static void setDebug(boolean debug) {
    }
}
