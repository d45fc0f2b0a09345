/*
 * Update-check response: version number, download URL, display name, remark, publish time,
 * description, forced-update flag and dependency version. All are held as strings and exposed
 * through getters, some named differently from their fields. Only dependsOnVer has a setter.
 */
package com.prirono.saas.bean;

import com.prirono.saas.common.NoProGuard;

import java.io.Serializable;

public class VersionBean implements Serializable, NoProGuard {
    private String version;
    private String updateUrl;
    private String versionName;
    private String remark;
    private String publishTime;
    private String describe;
    private String isForecdUpdate;
    private String dependsOnVer;

    /**
     * Returns the field named version.
     */
    public String getVersionNum() {
        return version;
    }

    public String getUpdateUrl() {
        return updateUrl;
    }

    public String getVersionName() {
        return versionName;
    }

    public String getRemark() {
        return remark;
    }

    public String getPublishTime() {
        return publishTime;
    }

    /**
     * Returns the field named describe.
     */
    public String getDescription() {
        return describe;
    }

    /**
     * Only the exact string "1" means a forced update; null, "0", "true" or " 1" all give false.
     */
    public boolean isForecdUpdate() {
        if ("1".equals(isForecdUpdate)) {
            return true;
        } else {
            return false;
        }
    }

    public String getDependsOnVer() {
        return dependsOnVer;
    }

    public void setDependsOnVer(String dependsOnVer) {
        this.dependsOnVer = dependsOnVer;
    }

    @Override
    public String toString() {
        return "VersionBean{" +
                "version='" + version + '\'' +
                ", updateUrl='" + updateUrl + '\'' +
                ", versionName='" + versionName + '\'' +
                ", remark='" + remark + '\'' +
                ", publishTime='" + publishTime + '\'' +
                ", describe='" + describe + '\'' +
                ", isForecdUpdate='" + isForecdUpdate + '\'' +
                ", dependsOnVer='" + dependsOnVer + '\'' +
                '}';
    }
}
