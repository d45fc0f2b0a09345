package com.prirono.saas.permission;

import android.content.Context;

import com.prirono.saas.permission.callback.Callback;

/**
 * 一次权限申请：with、permissions、addCallback 设置好后 start。
 */
public interface IPermission {

    IPermission with(Context context);

    IPermission permissions(String... permissions);

    IPermission permissions(String[]... permissionGroup);

    IPermission addCallback(Callback callback);

    void start();
}
