/*
 * Output sink for finished log messages, one method per level, each tagged.
 */
package app.logger;

public interface LogAdapter {

    void v(String tag, String message);

    void d(String tag, String message);

    void e(String tag, String message);

    void w(String tag, String message);
}
