/*
 * Display states and loading indicators that a presenter can drive on its screen.
 */
package com.prirono.saas.base;

public interface BaseView {

    void showEmptyLayout();

    void showErrorLayout();

    void showContentLayout();

    void showLoading();

    void dismissLoading();

}
