/*
 * Holds one global debug flag, set to true by parsing a string at class load.
 */
package app.config;

public final class DebugConfig {
    public static final boolean DEBUG = Boolean.parseBoolean("true");
}
