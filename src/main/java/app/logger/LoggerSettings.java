/*
 * Holds the public, directly mutable settings for a logger. The getters return the fields
 * unchanged, except for the adapter.
 */
package app.logger;

import com.orhanobut.logger.LogLevel;

public final class LoggerSettings {

    public LogAdapter adapter;
    public int methodCount = 2;
    public boolean showThreadInfo = true; //是否显示线程信息
    public int methodOffset = 0;
    public LogLevel logLevel = LogLevel.FULL;//打印所有日志

    public int getMethodCount() {
        return methodCount;
    }

    public boolean isShowThreadInfo() {
        return showThreadInfo;
    }

    public LogLevel getLogLevel() {
        return logLevel;
    }

    public int getMethodOffset() {
        return methodOffset;
    }

    public LogAdapter getAdapter() {
        // A LogcatAdapter is created only on the first call with no adapter set, and that same
        // instance is returned afterwards.
        if (adapter == null)
            adapter = new LogcatAdapter();
        return adapter;
    }
}
