/*
 * Receives the lists of permissions that a request granted or denied.
 */
package com.prirono.saas.permission.callback;

import java.util.List;

/**
 * 权限回调
 */
public interface Callback {

    void onDenied(List<String> permissions);

    void onGranted(List<String> permissions);
}
