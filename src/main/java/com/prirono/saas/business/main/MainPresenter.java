package com.prirono.saas.business.main;

import android.content.Context;
import android.text.TextUtils;

import com.prirono.saas.BuildConfig;
import com.prirono.saas.base.BasePresenter;
import com.prirono.saas.bean.VersionBean;
import com.prirono.saas.net.mutual.Callback;
import com.prirono.saas.net.mutual.DataBean;
import com.prirono.saas.preference.PreferencesHelper;

/**
 * 启动页版本检查：服务端 RN 包比本地新且原生版本满足 dependsOnVer 时下载，否则（包括出错）直接进入。
 */
public class MainPresenter extends BasePresenter<MainView, MainModel> {

    public MainPresenter(Context context) {
        mModel = new MainModel(context);
    }

    public void checkAppVersion() {
        mModel.checkVersion(new Callback<DataBean<VersionBean>>() {
            @Override
            public void onErrorResponse(Throwable t, String errorMsg) {
                if (mView != null) {
                    mView.goNext();
                }
            }

            @Override
            public void onResponse(DataBean<VersionBean> bean) {
                if (mView == null) {
                    return;
                }
                VersionBean versionBean = bean.data;
                if (versionBean != null && needDownload(versionBean)) {
                    mView.downloadRN(versionBean.getVersionNum(), versionBean.getUpdateUrl());
                } else {
                    mView.goNext();
                }
            }
        });
    }

    private boolean needDownload(VersionBean versionBean) {
        try {
            int version = Integer.parseInt(versionBean.getVersionNum());
            int localVersion = Integer.parseInt(PreferencesHelper.getInstance().getLocalRnFileVersion());
            String dependsOnVer = versionBean.getDependsOnVer();
            // dependsOnVer 为空表示任何原生版本都可用
            boolean nativeOk = TextUtils.isEmpty(dependsOnVer)
                    || BuildConfig.VERSION_CODE >= Integer.parseInt(dependsOnVer);
            return version > localVersion && nativeOk;
        } catch (NumberFormatException e) {
            return false;
        }
    }
}
