package com.prirono.saas.config;

import android.widget.EditText;
import android.widget.TextView;

import com.prirono.saas.R;
import com.prirono.saas.base.BaseActivity;
import com.prirono.saas.net.CheckVersionRetrofitUtils;
import com.prirono.saas.net.RetrofitUtils;
import com.prirono.saas.preference.PreferencesHelper;

/**
 * 切换服务器地址：显示当前商户地址，保存后两个 Retrofit 实例按新地址重建。
 */
public class ChangeConfigActivity extends BaseActivity {

    private EditText etUrl;

    @Override
    public int layoutId() {
        return R.layout.activity_change_config;
    }

    @Override
    public void init() {
        etUrl = findViewById(R.id.et_url);
        TextView tvSave = findViewById(R.id.tv_save);
        etUrl.setText(PreferencesHelper.getInstance().getMerchantBaseUrl());
        tvSave.setOnClickListener(v -> saveUrl());
    }

    @Override
    public void getData() {

    }

    private void saveUrl() {
        String url = etUrl.getText().toString().trim();
        PreferencesHelper.getInstance().setMerchantBaseUrl(url);
        PreferencesHelper.getInstance().setBaseUrl(url);
        //重置Retrofit
        RetrofitUtils.setRetrofitUtils();
        CheckVersionRetrofitUtils.setCheckVersionRetrofitUtils();
        finish();
    }
}
