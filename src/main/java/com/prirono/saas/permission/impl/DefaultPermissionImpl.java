/*
 * Builds an AndPermission runtime permission request from a fluent chain and sends its result to
 * one Callback. with() stores the Context and creates the PermissionSetting used after a denial.
 * permissions() and addCallback() may follow in any order, and each call overwrites the value set
 * before it. start() needs with() and permissions() to have run first. It passes the stored
 * permissions and the DefaultRationale to AndPermission, forwards the granted or denied lists to
 * the callback, and opens the settings popup when a denied permission is marked always denied.
 */
package com.prirono.saas.permission.impl;

import android.content.Context;

import com.prirono.saas.logger.Logger;
import com.prirono.saas.permission.IPermission;
import com.prirono.saas.permission.callback.Callback;
import com.prirono.saas.permission.setting.DefaultRationale;
import com.prirono.saas.permission.setting.PermissionSetting;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.Rationale;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class DefaultPermissionImpl implements IPermission {

    /**
     * Set once in the constructor; start() gives it to AndPermission, so a rationale step goes
     * straight on to the request.
     */
    private Rationale mRationale;
    private Context mContext;
    private String[] mPermissions;
    private Callback mCallback;
    //权限跳转设置界面
    private PermissionSetting mSetting;

    public DefaultPermissionImpl() {
        mRationale = new DefaultRationale();
    }

    @Override
    public IPermission with(Context context) {
        mContext = context;
        mSetting = new PermissionSetting(mContext);
        return this;
    }

    @Override
    public IPermission permissions(String... permissions) {
        mPermissions = permissions;
        return this;
    }

    @Override
    public IPermission permissions(String[]... permissionGroup) {
        // Flattens the groups in order into one array and keeps duplicates; for example groups {A,
        // B} and {B} give {A, B, B}. This replaces any list set earlier.
        List<String> tmp = new ArrayList<>();
        for (String[] group : permissionGroup) {
            tmp.addAll(Arrays.asList(group));
        }
        mPermissions = tmp.toArray(new String[tmp.size()]);
        return this;
    }

    @Override
    public IPermission addCallback(Callback callback) {
        mCallback = callback;
        return this;
    }

    @Override
    public void start() {
        // Without a Context or a permission list, nothing is requested and the callback is never
        // called; only an error is logged.
        if (mContext != null && mPermissions != null) {
            AndPermission.with(mContext)
                    .permission(mPermissions)
                    .rationale(mRationale)
                    .onGranted(new Action() {
                        /**
                         * Action.
                         *
                         * @param permissions the permission.
                         */
                        @Override
                        public void onAction(List<String> permissions) {
                            // The callback is optional; results are dropped when none was added.
                            if (mCallback != null) {
                                mCallback.onGranted(permissions);
                            }
                        }
                    })
                    .onDenied(new Action() {
                        @Override
                        public void onAction(List<String> permissions) {
                            if (mCallback != null) {
                                mCallback.onDenied(permissions);
                            }
                            // The callback runs first. The settings popup then opens only if
                            // AndPermission reports at least one denied permission as always
                            // denied.
                            if (AndPermission.hasAlwaysDeniedPermission(mContext, permissions)) {
                                if (mSetting != null) {
                                    mSetting.showSetting(permissions);
                                }
                            }
                        }
                    })
                    .start();
        } else {
            Logger.e("-----mContext == null || mPermissions == null----");
        }
    }
}
