package com.prirono.saas.web.bean;

/**
 * gotoQRCode 的参数：type 为 "barcode" 时以条形码模式扫描。
 */
public class QRCodeBean {

    private String type;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
