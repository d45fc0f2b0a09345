/*
 * Base activity built on the React Native activity class. onCreate locks portrait orientation,
 * sets the layout, and then runs the subclass hooks init, initPresenter and getData. It then
 * attaches the presenter as this view and creates the two loading dialogs last. The presenter
 * lives as long as the activity: it is attached in onCreate and detached in onDestroy. An optional
 * location lookup keeps its latest result in mLocation.
 */
package com.prirono.saas.base;

import android.content.pm.ActivityInfo;
import android.os.Bundle;

import com.baidu.location.BDLocation;
import com.facebook.react.ReactActivity;
import com.prirono.saas.location.CusLocation;
import com.prirono.saas.web.utils.LoadingDialogUtils;
import com.prirono.saas.widget.DownLoadingDialog;

public abstract class BaseActivity<P extends BasePresenter> extends ReactActivity implements BaseView {
    protected P mPresenter;

    /**
     * Stays null until the callback registered in initBaiduLocation delivers a location.
     */
    protected BDLocation mLocation;
    private DownLoadingDialog downLoadingDialog;
    protected LoadingDialogUtils loadingDialogUtils;

    public void initExitListener() {

    }

    /**
     * 必须先 创建 model 和 view
     */
    public void initPresenter() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        if (layoutId() != 0)
            setContentView(layoutId());

        // Order matters: initPresenter must assign mPresenter before attachPresenter binds it.
        // getData runs before initLoading, so a showLoading call made from init or getData finds
        // no dialog and does nothing.
        init();
        initPresenter();
        attachPresenter();
        getData();
        initExitListener();
        initLoading();
    }

    public void attachPresenter() {
        if (mPresenter != null) {
            mPresenter.attachView(this);
        }
    }


    public abstract int layoutId();

    /**
     * 初始化窗口
     */
    public abstract void init();

    /**
     * 初始化数据
     */
    public abstract void getData();

    @Override
    public void showEmptyLayout() {

    }

    @Override
    public void showErrorLayout() {

    }

    @Override
    public void showContentLayout() {

    }

    @Override
    public void showLoading() {
        if (loadingDialogUtils != null)
            loadingDialogUtils.showLoadingView();
    }

    @Override
    public void dismissLoading() {
        if (loadingDialogUtils != null)
            loadingDialogUtils.hidLoadingView();
    }

    public void showDownLoading() {
        if (downLoadingDialog != null)
            downLoadingDialog.showLoadingView();
    }

    public void dismissDownLoading() {
        if (downLoadingDialog != null)
            downLoadingDialog.hidLoadingView();
    }

    private void initLoading() {
        loadingDialogUtils = new LoadingDialogUtils();
        loadingDialogUtils.init(this);
        downLoadingDialog = new DownLoadingDialog();
        downLoadingDialog.init(this);
    }

    /**
     * Call only after onCreate has reached initLoading, because downLoadingDialog is created
     * there.
     */
    public void setProgress(int done, int total) {
        downLoadingDialog.setProgress(done, total);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Detaching also clears the model's subscriptions, so replies to pending requests no
        // longer reach this activity.
        if (mPresenter != null) {
            mPresenter.detachView();
        }
        dismissLoading();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    protected void initBaiduLocation() {
        CusLocation cusLocation = new CusLocation(this, location -> mLocation = location);
        cusLocation.setBaiduLocation();
    }

    @Override
    protected void onResume() {
        // Any exception from super.onResume is printed and swallowed, so the activity keeps
        // running.
        try {
            super.onResume();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }
}
