/*
 * Callback contract that supplies the permissions to request and a description, and receives the
 * final outcome.
 */
package app.permission.listener;

import app.permission.PermissionItem;

public interface PermissionListener {

    public PermissionItem[] getItems();

    public String getDescription();

    public void onResult(boolean isSuccess);
}
