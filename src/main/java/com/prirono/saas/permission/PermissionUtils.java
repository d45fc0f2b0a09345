/*
 * Hands callers an IPermission request backed by DefaultPermissionImpl; callers chain with,
 * permissions, addCallback and then start.
 */
package com.prirono.saas.permission;

import com.prirono.saas.permission.impl.DefaultPermissionImpl;

/**
 * 权限申请入口，每次返回一个新的申请。
 */
public class PermissionUtils {

    public static IPermission newRequest() {
        return new DefaultPermissionImpl();
    }
}
