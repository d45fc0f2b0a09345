/*
 * Serializable, mutable holder for three path strings labelled wx, cms and house, with getters,
 * setters and a toString for logging. Each field stays null until it is set.
 */
package com.prirono.saas.bean;

import java.io.Serializable;

/**
 * Not marked NoProGuard, unlike the other beans in this package.
 */
public class PolicyBean implements Serializable {
    private String wxPath;
    private String cmsPath;
    private String housePath;

    public String getWxPath() {
        return wxPath;
    }

    public void setWxPath(String wxPath) {
        this.wxPath = wxPath;
    }

    public String getCmsPath() {
        return cmsPath;
    }

    public void setCmsPath(String cmsPath) {
        this.cmsPath = cmsPath;
    }

    public String getHousePath() {
        return housePath;
    }

    public void setHousePath(String housePath) {
        this.housePath = housePath;
    }

    @Override
    public String toString() {
        return "PolicyBean{" +
                "wxPath='" + wxPath + '\'' +
                ", cmsPath='" + cmsPath + '\'' +
                ", housePath='" + housePath + '\'' +
                '}';
    }
}
