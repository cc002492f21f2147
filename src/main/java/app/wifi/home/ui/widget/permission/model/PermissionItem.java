package app.wifi.home.ui.widget.permission.model;

/**
 * One row of a permission repair list. type is the screen's permission code; status 1 means
 * missing and 2 granted.
 */
public class PermissionItem {
    public int type;
    public int status;
    public int iconRes;
    public String title;
    public String description;
}
