/*
 * A Rationale that shows the user no explanation and continues the permission request at once by
 * running the executor.
 */
package com.prirono.saas.permission.setting;

import android.content.Context;

import com.yanzhenjie.permission.Rationale;
import com.yanzhenjie.permission.RequestExecutor;

import java.util.List;

public final class DefaultRationale implements Rationale {

    @Override
    public void showRationale(Context context, List<String> permissions, RequestExecutor executor) {
        //直接执行申请动作
        executor.execute();
    }
}
