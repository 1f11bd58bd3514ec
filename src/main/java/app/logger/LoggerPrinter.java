/*
 * Routes each Printer call to one adapter level: log goes to verbose, debug, error and warn go to
 * their namesakes, and logObject goes to debug via String.valueOf. The level and the adapter are
 * read from settings on every call.
 */
package app.logger;

import android.util.Log;

import com.orhanobut.logger.LogLevel;

/**
 * Formats the message with its arguments and hands it to the settings' adapter under this
 * printer's tag. LogLevel.NONE prints nothing.
 */
public final class LoggerPrinter implements Printer {
    public String tag = "Logger";
    public LoggerSettings settings = new LoggerSettings();

    @Override
    public LoggerSettings withTag(String tag) {
        // Replaces the tag for all later messages from this printer, not just the next one, and
        // returns the shared settings for chaining.
        this.tag = tag;
        return settings;
    }

    @Override
    public void logObject(Object object) {
        debug(String.valueOf(object));
    }

    @Override
    public void log(Throwable throwable, String message, Object... args) {
        if (isSilent()) {
            return;
        }
        String text = format(message, args);
        if (throwable != null) {
            // A non-null throwable's stack trace follows the message on a new line.
            text = text + "\n" + Log.getStackTraceString(throwable);
        }
        settings.getAdapter().v(tag, text);
    }

    @Override
    public void debug(String message, Object... args) {
        if (!isSilent()) {
            settings.getAdapter().d(tag, format(message, args));
        }
    }

    @Override
    public void error(String message, Object... args) {
        if (!isSilent()) {
            settings.getAdapter().e(tag, format(message, args));
        }
    }

    @Override
    public void warn(String message, Object... args) {
        if (!isSilent()) {
            settings.getAdapter().w(tag, format(message, args));
        }
    }

    public final boolean isSilent() {
        return settings.getLogLevel() == LogLevel.NONE;
    }

    public final String format(String message, Object... args) {
        // Without arguments the message passes through untouched, so a literal % is not treated as
        // a format specifier; with arguments, "%d new" and 3 give "3 new".
        return (args == null || args.length == 0) ? message : String.format(message, args);
    }
}
