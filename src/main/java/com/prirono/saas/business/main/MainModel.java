package com.prirono.saas.business.main;

import android.content.Context;

import com.prirono.saas.base.BaseModel;
import com.prirono.saas.bean.VersionBean;
import com.prirono.saas.net.mutual.Callback;
import com.prirono.saas.net.mutual.DataBean;

/**
 * 版本检查接口，走更新接口的地址。
 */
public class MainModel extends BaseModel {

    public MainModel(Context context) {
        super(context);
    }

    public void checkVersion(Callback<DataBean<VersionBean>> callback) {
        subscribe(createCheckVersionApi().checkVersion(), callback);
    }
}
