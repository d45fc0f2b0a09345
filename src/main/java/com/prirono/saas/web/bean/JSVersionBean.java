/*
 * Plain model with getters and setters. Both fields are strings, so versionCode is written as "6",
 * not as the number 6.
 */
package com.prirono.saas.web.bean;

/**
 * getVersion 回给 H5 的版本信息：{"versionCode":"6","versionName":"1.0.6"}。
 */
public class JSVersionBean {

    private String versionCode;
    private String versionName;

    public String getVersionCode() {
        return versionCode;
    }

    public void setVersionCode(String versionCode) {
        this.versionCode = versionCode;
    }

    public String getVersionName() {
        return versionName;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }
}
