package com.prirono.saas.business.policy;

import android.content.Context;

import com.prirono.saas.base.BaseModel;
import com.prirono.saas.bean.PolicyBean;
import com.prirono.saas.net.mutual.Callback;
import com.prirono.saas.net.mutual.DataBean;

/**
 * 获取隐私协议地址。
 */
public class PolicyModel extends BaseModel {

    public PolicyModel(Context context) {
        super(context);
    }

    public void getPolicyUrl(Callback<DataBean<PolicyBean>> callback) {
        subscribe(createApi().getPolicyUrl(), callback);
    }
}
