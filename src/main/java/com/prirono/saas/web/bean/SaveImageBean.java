/*
 * Parameter model with getters and setters; it only holds the two strings, leaving the parsing of
 * the data URL and the colour to the code that uses it.
 */
package com.prirono.saas.web.bean;

/**
 * saveWebImageData 的参数：dataUrl 为 "data:image/...;base64,XXXX"，bgColor 为透明处填充的颜色（如 "#ffffff"）。
 */
public class SaveImageBean {

    private String dataUrl;
    private String bgColor;

    public String getDataUrl() {
        return dataUrl;
    }

    public void setDataUrl(String dataUrl) {
        this.dataUrl = dataUrl;
    }

    public String getBgColor() {
        return bgColor;
    }

    public void setBgColor(String bgColor) {
        this.bgColor = bgColor;
    }
}
