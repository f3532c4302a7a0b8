/*
 * Event holding a request code, the permissions concerned and whether the request succeeded, as
 * public fields.
 */
package com.lantavan.calldragon.event;

import java.util.List;

public class PermissionEvent {
    public int requestCode;
    public List<String> permissions;
    public boolean isSuccess;

    public PermissionEvent(int requestCode, List<String> permissions, boolean isSuccess) {
        this.requestCode = requestCode;
        this.permissions = permissions;
        this.isSuccess = isSuccess;
    }
}
