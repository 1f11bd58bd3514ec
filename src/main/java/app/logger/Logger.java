/*
 * Static facade that forwards every log call to the shared printer field. Calling withTag first
 * swaps in a fresh LoggerPrinter, so any printer assigned earlier is replaced before the tag is
 * applied.
 */
package app.logger;

public final class Logger {

    public static Printer printer = new LoggerPrinter();

    public static LoggerSettings withTag(String tag) {
        printer = new LoggerPrinter();
        return printer.withTag(tag);
    }

    public static void logObject(Object object) {
        printer.logObject(object);
    }

    public static void verbose(String message, Object... args) {
        // Unlike debug, error and warn, this goes through the general log method with null as its
        // first argument.
        printer.log(null, message, args);
    }

    public static void debug(String message, Object... args) {
        printer.debug(message, args);
    }

    public static void error(String message, Object... args) {
        printer.error(message, args);
    }

    public static void warn(String message, Object... args) {
        printer.warn(message, args);
    }
}
