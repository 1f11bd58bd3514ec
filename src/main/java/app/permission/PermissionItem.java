/*
 * Plain holder pairing one permission string with its explanation text and the request code used
 * for it.
 */
package app.permission;

public class PermissionItem {

    public String permission;
    public String explain;
    public int requestCode;

    public PermissionItem(String permission, String explain, int requestCode) {
        this.permission = permission;
        this.explain = explain;
        this.requestCode = requestCode;
    }
}
