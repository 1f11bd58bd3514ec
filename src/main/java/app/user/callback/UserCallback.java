/*
 * Result sink for UserApi calls: onSuccess receives a payload whose type depends on the method,
 * and onError receives a code and message.
 */
package app.user.callback;

public abstract class UserCallback {

    public abstract void onSuccess(Object object);

    public abstract void onError(int errorCode, String errorMessage);
}
