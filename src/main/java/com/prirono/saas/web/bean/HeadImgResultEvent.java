/*
 * Event that carries one avatar upload outcome; both fields are final and set once in the
 * constructor, so subscribers read fixed values.
 */
package com.prirono.saas.web.bean;

/**
 * 头像上传结果事件：success 表示是否成功，result 为 HeadImgBean 的 JSON。
 */
public class HeadImgResultEvent {

    private final boolean success;
    private final String result;

    public HeadImgResultEvent(boolean success, String result) {
        this.success = success;
        this.result = result;
    }

    public boolean isSuccess() {
        return success;
    }

    public String getResult() {
        return result;
    }
}
