package com.prirono.saas.business.main;

import com.prirono.saas.base.BaseView;

/**
 * 启动页：检查版本后进入 RN、下载新的 RN 包或结束页面。
 */
public interface MainView extends BaseView {

    /**
     * 进入 RN 页面
     */
    void goNext();

    /**
     * 结束启动页
     */
    void goBack();

    /**
     * 下载并解压新的 RN 包，完成后进入
     *
     * @param version RN 包版本号（整数字符串）
     * @param url     RN 包 zip 地址
     */
    void downloadRN(String version, String url);
}
