package com.prirono.saas.net.mutual;

/**
 * The backend's answer envelope: {"code":"0001","message":"...","data":...}; "0001" is success.
 */
public class DataBean<T> {
    public String code;
    public String message;
    public T data;

    @Override
    public String toString() {
        return "DataBean{" +
                "code='" + code + '\'' +
                ", message='" + message + '\'' +
                ", data=" + data +
                '}';
    }
}
