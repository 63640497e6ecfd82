package com.wj.permission;

public interface PermissionListener {
    /**
     * @param permission all the permissions asked for
     */
    void permissionGranted(String[] permission);

    /**
     * @param permission the permissions the user refused
     */
    void permissionDenied(String[] permission);
}
