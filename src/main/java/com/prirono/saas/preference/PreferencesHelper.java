/*
 * Defines app-wide named keys on the shared "config" preference file: record callback, policy
 * reading flag, two server addresses, the serialized user, the RN version numbers and the token.
 * One instance lives in a static field. getInstance() creates it lazily from the global
 * application context, and init() sets it directly.
 */
package com.prirono.saas.preference;

import android.content.Context;

import com.prirono.saas.BuildConfig;
import com.prirono.saas.bean.UserBean;
import com.prirono.saas.common.GlobeContext;

public class PreferencesHelper extends BasePreference {

    private static PreferencesHelper INSTANCE;

    /**
     * Synchronized, so concurrent first calls create only one instance; init() is not synchronized
     * and replaces whatever instance exists.
     */
    public static synchronized PreferencesHelper getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new PreferencesHelper(GlobeContext.get().getApplicationContext());
        }
        return INSTANCE;
    }


    public static void init(Context context) {
        INSTANCE = new PreferencesHelper(context);
    }

    private PreferencesHelper(Context context) {
        super(context);
    }

    private static final String RECORD_CALLBACK = "record_callback";
    public void setRecordCallback(String recordCallback){
        setString(RECORD_CALLBACK, recordCallback);
    }
    public String getRecordCallback() {
        return getString(RECORD_CALLBACK,"");
    }




    /**
     * 阅读协议记录
     **/
    private static final String PRIVATE_POLICY = "private_policy";

    public String getReadPrivatePolicy() {
        return getString(PRIVATE_POLICY, "");
    }

    public void setReadPrivatePolicy(String readPrivatePolicy) {
        setString(PRIVATE_POLICY, readPrivatePolicy);
    }

    /**
     * 商户地址
     **/
    private static final String MERCHANT_BASE_URL = "merchant_base_url_key";

    public void setMerchantBaseUrl(String baseUrl) {
        setString(MERCHANT_BASE_URL, baseUrl);
    }

    public String getMerchantBaseUrl() {
        // Both the merchant and base URLs fall back to the same address when nothing is stored.
        // clearLoginData() stores "", so after it this returns "" rather than the default.
        return getString(MERCHANT_BASE_URL, "https://api.saas.example/" );
    }

    /**
     * 基本地址baseUrl
     **/
    private static final String BASE_URL = "base_url_key";

    public void setBaseUrl(String baseUrl) {
        setString(BASE_URL, baseUrl);
    }

    public String getBaseUrl() {
        return getString(BASE_URL, "https://api.saas.example/");
    }

    /**
     * 用户信息
     **/
    private static final String USER_DATA = "user_bean_key";

    public void setUserBean(UserBean userBean) {
        setObject(USER_DATA, userBean);
    }

    public UserBean getUserBean() {
        // The cast throws ClassCastException if a different type was stored under this key; a
        // missing or unreadable entry gives null.
        return (UserBean) getObject(USER_DATA);
    }

    /**
     * rn版本号
     **/
    private static final String LOCAL_RN_VERSION = "local_rn_version_key";

    public String getLocalRnVersion() {
        // Defaults to the build's RN version code as text; WUCommonModule.finish() parses this
        // string as an int.
        return getString(LOCAL_RN_VERSION, BuildConfig.rnVersionCode + "");
    }

    public void setLocalRnVersion(String versionCode) {
        // Written with commit(), unlike the file version below, so this value is on disk before
        // the call returns.
        setStringCommit(LOCAL_RN_VERSION, versionCode);
    }

    /**
     * www文件名 版本号
     */
    private static final String LOCAL_RN_FILE_VERSION = "local_rn_file_version_key";

    public String getLocalRnFileVersion() {
        return getString(LOCAL_RN_FILE_VERSION, BuildConfig.rnVersionCode + "");
    }

    public void setLocalRnFileVersion(String versionCode) {
        setString(LOCAL_RN_FILE_VERSION, versionCode);
    }

    /**
     * token
     **/
    private static final String TOKEN_DATA = "token_key";

    /**
     * Stores a serialized null for the user, which reads back as null, and empty strings for the
     * token and merchant address.
     */
    public void clearLoginData() {
        setObject(USER_DATA, null);
        setString(TOKEN_DATA, "");
        setString(MERCHANT_BASE_URL, "");
    }
    public void clearUrlData(){
        setString(MERCHANT_BASE_URL, "");
    }
}
