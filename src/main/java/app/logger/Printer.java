/*
 * Logging front end with a tag setter that returns the settings, plus level methods taking a
 * message and varargs arguments.
 */
package app.logger;

public interface Printer {

    LoggerSettings withTag(String tag);

    void logObject(Object object);

    /**
     * Verbose level; the throwable may be null.
     */
    void log(Throwable throwable, String message, Object... args);

    void debug(String message, Object... args);

    void error(String message, Object... args);

    void warn(String message, Object... args);
}
