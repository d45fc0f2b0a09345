package com.prirono.saas.web.activity;

import android.os.Bundle;

import com.alibaba.fastjson.JSON;

/**
 * H5 的 loadUrl 打开的新网页：extra "data" 是 H5 传来的 JSON，其中 url 为要打开的地址，
 * 交给 WebViewActivity 当作 linkURL 打开，其余与 WebViewActivity 相同。
 */
public class OtherWebActivity extends WebViewActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        getIntent().putExtra(LINK_URL, JSON.parseObject(getIntent().getStringExtra("data")).getString("url"));
        super.onCreate(savedInstanceState);
    }
}
