/*
 * Binds one view and one model; detachView drops the view, then detaches and releases the model,
 * which cancels its pending requests.
 */
package com.prirono.saas.base;

public abstract class BasePresenter<V extends BaseView, B extends BaseModel> {
    protected V mView;
    protected B mModel;


    public void attachView(V mView) {
        this.mView = mView;
    }

    public void detachView() {
        this.mView = null;
        if (null != mModel) {
            mModel.detach();
            mModel = null;
        }
    }
}
