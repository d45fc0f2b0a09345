package com.prirono.saas.business.login;

import android.content.Context;

import com.prirono.saas.base.BaseModel;
import com.prirono.saas.bean.UserBean;
import com.prirono.saas.net.mutual.Callback;
import com.prirono.saas.net.mutual.DataBean;

import java.util.HashMap;

/**
 * 登录接口：以 JSON {"userName", "password"} 提交。
 */
public class LoginModel extends BaseModel {

    public LoginModel(Context context) {
        super(context);
    }

    public void login(String userName, String password, Callback<DataBean<UserBean>> callback) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("userName", userName);
        params.put("password", password);
        subscribe(createApi().login(createRequestBody(params)), callback);
    }
}
