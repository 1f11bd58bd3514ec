/*
 * Reports an operation's outcome either as a result string or as an error string.
 */
package app.download.listener;

public interface ResultCallback {

    void onSuccess(String result);

    void onError(String error);
}
