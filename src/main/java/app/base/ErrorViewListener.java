/*
 * Callback through which a presenter reports an error code and message to its view.
 */
package app.base;

public interface ErrorViewListener {
    void showErrorView(int code, String message);
}
