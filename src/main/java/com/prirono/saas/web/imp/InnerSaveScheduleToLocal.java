/*
 * Bridges a page's schedule JSON to the system calendar. fastjson parses the data, and only when
 * all six keys are present does it call addCalendarEvent with the stored user's id, or with null
 * when no user is saved. A missing key shows an alert dialog and writes nothing.
 */
package com.prirono.saas.web.imp;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.prirono.saas.bean.UserBean;
import com.prirono.saas.preference.PreferencesHelper;
import com.prirono.saas.web.bridge.BaseJSInterface;
import com.prirono.saas.web.utils.AddScuduleToSystemUtil;
import com.prirono.saas.widget.AlertDialogUtil;

public class InnerSaveScheduleToLocal implements BaseJSInterface.SaveScuduleToLocalInterface{
    @Override
    public void saveScudule(Context context, String data) {

        JSONObject mJsonObject = JSON.parseObject(data);
        if (mJsonObject.containsKey("title") && mJsonObject.containsKey("id") && mJsonObject.containsKey("remark") && mJsonObject.containsKey("beginTime") && mJsonObject.containsKey("endTime") && mJsonObject.containsKey("remindBefor")) {
            UserBean user = PreferencesHelper.getInstance().getUserBean();
            // beginTime and endTime are millisecond instants, and remindBefor is a millisecond
            // interval where -1 means no reminder, as addCalendarEvent reads them.
            AddScuduleToSystemUtil.addCalendarEvent(user == null ? null : user.getUserId(), context, mJsonObject.getString("title"), mJsonObject.getString("id"), mJsonObject.getString("remark"), mJsonObject.getLong("beginTime"), mJsonObject.getLong("endTime"), mJsonObject.getLong("remindBefor"));
        } else {
            AlertDialogUtil.alertDialog(context, "参数缺少！");
        }
    }
}
