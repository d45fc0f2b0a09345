package com.prirono.saas.net.mutual;

/**
 * Outcome of one backend request (see BaseModel.subscribe).
 */
public interface Callback<T> {

    void onErrorResponse(Throwable t, String errorMsg);

    void onResponse(T t);
}
