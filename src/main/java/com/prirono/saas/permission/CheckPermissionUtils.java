package com.prirono.saas.permission;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

import com.yanzhenjie.permission.Permission;

/**
 * 检查录音、存储权限：已授予返回 true；否则发起申请并返回 false。
 */
public class CheckPermissionUtils {
    private final Activity mActivity;

    public CheckPermissionUtils(Activity activity) {
        mActivity = activity;
    }

    public boolean openRecordPermissions() {
        return checkOrRequest(Manifest.permission.RECORD_AUDIO);
    }

    public boolean openStoragePermissions() {
        return checkOrRequest(Permission.Group.STORAGE);
    }

    private boolean checkOrRequest(String... permissions) {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(mActivity, permission) != PackageManager.PERMISSION_GRANTED) {
                PermissionUtils.newRequest().with(mActivity).permissions(permissions).start();
                return false;
            }
        }
        return true;
    }
}
