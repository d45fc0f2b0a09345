package com.prirono.saas.web.bean;

public class CropImageBean {

    private String type;
    private boolean needCut;
    CutSizeVean cutSize;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public boolean isNeedCut() {
        return needCut;
    }

    public void setNeedCut(boolean needCut) {
        this.needCut = needCut;
    }

    public CutSizeVean getCutSize() {
        return cutSize;
    }

    public void setCutSize(CutSizeVean cutSize) {
        this.cutSize = cutSize;
    }

    @Override
    public String toString() {
        return "CropImageBean{" +
                "type='" + type + '\'' +
                ", needCut=" + needCut +
                ", cutSize=" + cutSize +
                '}';
    }
}
