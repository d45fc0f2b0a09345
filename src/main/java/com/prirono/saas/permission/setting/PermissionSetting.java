/*
 * Shows a popup telling the user that some permissions stay denied and offers to open the system
 * settings for them. Each showSetting() call builds a new PermissionPopWindow and replaces the
 * field's earlier reference.
 */
package com.prirono.saas.permission.setting;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.prirono.saas.R;
import com.prirono.saas.widget.PermissionPopWindow;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.Permission;
import com.yanzhenjie.permission.SettingService;

import java.util.List;

public class PermissionSetting {

    private final Context mContext;

    PermissionPopWindow permissionPopWindow;

    public PermissionSetting(Context context) {
        mContext = context;
    }

    public void showSetting(List<String> permissions) {
        // Turns the permission identifiers into readable names, which are then joined one per line
        // into the message resource.
        List<String> permissionNames = Permission.transformText(mContext, permissions);
        String message = mContext.getString(R.string.message_permission_always_failed, TextUtils.join("\n", permissionNames));

        // Both listeners capture this one service: the settings button runs it and the cancel
        // button cancels it.
        SettingService settingService = AndPermission.permissionSetting(mContext);

        permissionPopWindow = new PermissionPopWindow(mContext, message);

        permissionPopWindow.setSettingListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                settingService.execute();
            }
        });
        permissionPopWindow.setCancelListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                settingService.cancel();
            }
        });

        // The popup is shown against the stored Context, so that Context must be able to host a
        // window.
        permissionPopWindow.show(mContext);
    }
}
