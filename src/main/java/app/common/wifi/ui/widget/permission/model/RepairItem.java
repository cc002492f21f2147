package app.common.wifi.ui.widget.permission.model;

import app.wifi.home.ui.widget.permission.model.PermissionItem;

/**
 * The older repair screen's name for a PermissionItem.
 */
public class RepairItem extends PermissionItem {
}
