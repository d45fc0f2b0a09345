/*
 * Exposes login and the local login history to JavaScript as the bridge module named
 * WULoginModule. login hands the credentials to LoginModel. On success it puts the account at the
 * head of the history stored under "user_list", saves the returned UserBean in PreferencesHelper,
 * resolves with a map built by getWriteAbleUser and posts a LoginEvent. On failure it rejects and
 * clears the stored URL data. getUser reads back the saved UserBean, and getHistoryUserList and
 * deleteHistoryUser read and rewrite the same "user_list" JSON that login writes.
 */
package com.prirono.saas.react.module;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableMap;
import com.prirono.saas.bean.LoginHistoryUserBean;
import com.prirono.saas.bean.UserBean;
import com.prirono.saas.business.login.LoginModel;
import com.prirono.saas.logger.Logger;
import com.prirono.saas.net.CheckVersionRetrofitUtils;
import com.prirono.saas.net.RetrofitUtils;
import com.prirono.saas.net.mutual.Callback;
import com.prirono.saas.net.mutual.DataBean;
import com.prirono.saas.preference.PreferencesHelper;
import com.prirono.saas.preference.SharedPrefsUtil;
import com.prirono.saas.rxjava.RxBusUtils;
import com.prirono.saas.rxjava.event.LoginEvent;
import com.prirono.saas.utils.CryptoUtils;
import com.mob.MobSDK;

import java.util.ArrayList;
import java.util.List;

public class WULoginModule extends ReactContextBaseJavaModule {

    public WULoginModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public String getName() {
        return "WULoginModule";
    }

    /**
     * merchantID, syscode and ossEndpoint are not passed to LoginModel; they are only logged and
     * kept in the saved history entry.
     */
    @ReactMethod
    public void login(String userName,String password,String merchantID,String syscode,String ossEndpoint,Promise promise){
        Logger.d("---登录数据url---params:" + ossEndpoint);
        LoginModel loginModel = new LoginModel(getReactApplicationContext());
        // 开始登录
        loginModel.login(userName, password, new Callback<DataBean<UserBean>>() {
            @Override
            public void onErrorResponse(Throwable error, String errorResult) {
                // Rejects with code "0003" and the error text, then clears the URL data and runs
                // the same pair of Retrofit setter calls that clearUserInfo and clearBaseUrl run
                // after clearing preferences.
                promise.reject("0003",errorResult);
                PreferencesHelper.getInstance().clearUrlData();
                RetrofitUtils.setRetrofitUtils();
                CheckVersionRetrofitUtils.setCheckVersionRetrofitUtils();
            }

            @Override
            public void onResponse(DataBean<UserBean> result) {
                //隐私政策同意opt out传true
                MobSDK.submitPolicyGrantResult(true, null);

                // History is written before the user bean and before the promise resolves, so the
                // account is already first in "user_list" when JavaScript sees success;
                // result.data is used without a null check.
                saveUserListInfo(userName,password,merchantID,syscode,ossEndpoint,result.data.getIconUrl());
                /**
                 *   登录成功
                 *   保存userId、token
                 */
                // 保存userId、token
                PreferencesHelper.getInstance().setUserBean(result.data);

                // The promise is resolved before the LoginEvent is posted, so the user bean is
                // already stored when any listener of that event runs.
                promise.resolve(getWriteAbleUser(result.data));
                RxBusUtils.getDefault().post(new LoginEvent());
            }
        });
    }

    @ReactMethod
    public void getUser(Promise promise){
        // Only a bean stored by an earlier successful login resolves; a null bean rejects with a
        // plain Throwable that carries no error code.
        UserBean userBean = PreferencesHelper.getInstance().getUserBean();
        if(userBean != null){
            promise.resolve((getWriteAbleUser(userBean)));
        }else{
            promise.reject(new Throwable("用户尚未登录"));
        }
    }

    /**
     * 清除用户信息
     */
    @ReactMethod
    public void clearUserInfo(){
        // clearUserInfo and clearBaseUrl differ only in which PreferencesHelper data they clear,
        // and neither returns anything to JavaScript.
        PreferencesHelper.getInstance().clearLoginData();
        RetrofitUtils.setRetrofitUtils();
        CheckVersionRetrofitUtils.setCheckVersionRetrofitUtils();
    }

    /**
     * 清除配置
     */
    @ReactMethod
    public void clearBaseUrl(){
        PreferencesHelper.getInstance().clearUrlData();
        RetrofitUtils.setRetrofitUtils();
        CheckVersionRetrofitUtils.setCheckVersionRetrofitUtils();
    }

    /**
     * Copies the UserBean into a bridge map one field at a time; projectId, inComeDate and roleid
     * go through String.valueOf and arrive as text, e.g. a projectId of 12 becomes "12", while
     * isManager, status and isProjectManager stay boolean or int.
     */
    private WritableMap getWriteAbleUser(UserBean userBean) {
        WritableMap writeAbleUser = Arguments.createMap();

        writeAbleUser.putString("token", userBean.getToken());
        writeAbleUser.putString("userId", userBean.getUserId());
        writeAbleUser.putString("userName", userBean.getUserName());

        writeAbleUser.putString("mobile", userBean.getMobile());
        writeAbleUser.putString("truename", userBean.getTruename());
        writeAbleUser.putString("username", userBean.getUsername());
        writeAbleUser.putBoolean("isManager", userBean.isManager());

        writeAbleUser.putString("deptName", userBean.getDeptName());
        writeAbleUser.putString("deptId", userBean.getDeptId());
        writeAbleUser.putString("projectName", userBean.getProjectName());
        writeAbleUser.putString("projectId", String.valueOf(userBean.getProjectId()));
        writeAbleUser.putString("jobName", userBean.getJobName());

        writeAbleUser.putString("username", userBean.getUsername());
        writeAbleUser.putString("fullName", userBean.getFullName());
        writeAbleUser.putString("dateOfBirth", userBean.getDateOfBirth());
        writeAbleUser.putString("inComeDate", String.valueOf(userBean.getInComeDate()));
        writeAbleUser.putString("gender", userBean.getGender());
        writeAbleUser.putString("email", userBean.getEmail());
        writeAbleUser.putInt("status", userBean.getStatus());

        writeAbleUser.putString("roleid", String.valueOf(userBean.getRoleid()));
        writeAbleUser.putBoolean("isProjectManager", userBean.getIsProjectManager());
        return writeAbleUser;
    }

    /**
     * 保存账号密码进本地，密码加密后保存（见 CryptoUtils）；无法加密时不保存密码
     * @param userName
     * @param userPassword
     * @param headImgUrl
     */
    private void saveUserListInfo(String userName,String userPassword, String merchantId, String syscode, String ossEndpoint,String headImgUrl) {
        // Puts the current account first, then appends each stored entry whose user name differs,
        // so logging in again moves an account to the front instead of duplicating it: stored [b,
        // a] plus a login as a gives [a, b].
        List<LoginHistoryUserBean> listData = new ArrayList<>();
        LoginHistoryUserBean loginHistoryUserBean = new LoginHistoryUserBean();
        loginHistoryUserBean.setUserName(userName);
        try {
            loginHistoryUserBean.setUserPassword(CryptoUtils.encrypt(userPassword));
        } catch (Exception e) {
            e.printStackTrace();
        }
        loginHistoryUserBean.setHeadImgUrl(headImgUrl);
        loginHistoryUserBean.setMerchantId(merchantId);
        loginHistoryUserBean.setSyscode(syscode);
        loginHistoryUserBean.setOssEndpoint(ossEndpoint);

        String listDataJson = null;
        try {
            // If reading "user_list" throws, SharedPrefsUtil.clearUserInfo is called and
            // listDataJson stays null, so the saved list holds only the new entry.
            listDataJson = SharedPrefsUtil.getInstance().restoreSerializable("user_list");
        } catch (Exception e) {
            SharedPrefsUtil.getInstance().clearUserInfo();
        }
        listData.add(loginHistoryUserBean);
        if (listDataJson != null) {
            try {
                // A parse failure of the whole JSON is swallowed and leaves only the new entry,
                // while a single entry that throws, such as one with a null user name, is skipped
                // and the rest are kept.
                List<LoginHistoryUserBean> arrayList = JSON.parseArray(listDataJson, LoginHistoryUserBean.class);
                for (int i = 0; i < arrayList.size(); i++) {
                    try {
                        LoginHistoryUserBean user = arrayList.get(i);
                        if (!user.getUserName().equals(userName)) {
                            listData.add(user);
                        }
                    } catch (Exception e) {

                    }
                }
            } catch (Exception e) {

            }
        }
        String targetJson = JSON.toJSONString(listData);
        SharedPrefsUtil.getInstance().saveSerializable("user_list", targetJson);
    }


    /**
     * Resolves with a JSON string, not an array, after decrypting each password in place; a
     * missing or empty "user_list" resolves to "[]", and a read or parse error rejects with the
     * exception.
     */
    @ReactMethod
    public void getHistoryUserList(Promise promise){
        try {
            String listDataJson = SharedPrefsUtil.getInstance().restoreSerializable("user_list");
            if(!TextUtils.isEmpty(listDataJson)){
                List<LoginHistoryUserBean> users = JSON.parseArray(listDataJson, LoginHistoryUserBean.class);
                for (LoginHistoryUserBean user : users) {
                    try {
                        user.setUserPassword(CryptoUtils.decrypt(user.getUserPassword()));
                    } catch (Exception e) {
                        // 旧版本保存的明文密码、未保存的密码原样返回
                    }
                }
                promise.resolve(JSON.toJSONString(users));
            } else {
                promise.resolve("[]");
            }
        } catch (Exception e) {
            e.printStackTrace();
            promise.reject(e);
        }
    }


    /**
     * Removes the entry whose user name matches params.userName and writes the list back;
     * saveUserListInfo keeps one entry per user name, so normally only one entry matches.
     */
    @ReactMethod
    public void deleteHistoryUser(ReadableMap params,Promise promise){
        try {
            Logger.d("--------获取的数据------:"+params.toString());
            String userName = params.getString("userName");
            String listDataJson = SharedPrefsUtil.getInstance().restoreSerializable("user_list");
            boolean deleted = false;
            if (listDataJson != null) {
                List<LoginHistoryUserBean> arrayList = JSON.parseArray(listDataJson, LoginHistoryUserBean.class);
                for (int i = 0; i < arrayList.size(); i++) {
                    try {
                        LoginHistoryUserBean loginHistoryUserBean = arrayList.get(i);
                        if(loginHistoryUserBean.getUserName().equals(userName)){
                            arrayList.remove(loginHistoryUserBean);
                            deleted = true;
                            promise.resolve("删除成功");
                        }
                    } catch (Exception e) {
                        promise.reject(new Throwable("删除失败"));
                    }
                    if(arrayList.size() == 0){
                        break;
                    }
                }
                String targetJson = JSON.toJSONString(arrayList);
                SharedPrefsUtil.getInstance().saveSerializable("user_list", targetJson);
            }
            // No match, or no stored list at all, ends in rejection.
            if (!deleted) {
                promise.reject(new Throwable("删除失败"));
            }
        } catch (Exception e) {
            e.printStackTrace();
            promise.reject(new Throwable("删除失败"));
        }
    }

}
