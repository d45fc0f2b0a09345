/*
 * Acts as the launch screen. On first run it fetches a privacy-policy URL and shows the policy
 * dialog. Accepting the policy stores a flag and continues, and declining kills the process.
 * initView then checks the network and, when online, starts push, attaches a MainPresenter and
 * asks it to check the app version. The presenter answers through the MainView callbacks: goNext
 * opens RNActivity, goBack finishes, and downloadRN fetches and unzips a new React Native bundle
 * before opening RNActivity. Any vendor-push extras on the launch intent are forwarded to
 * RNActivity as a GeTuiJsonBean.
 */
package com.prirono.saas;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.widget.ContentLoadingProgressBar;

import com.getui.reactnativegetui.WUPushModule;
import com.prirono.saas.base.BaseActivity;
import com.prirono.saas.bean.GeTuiJsonBean;
import com.prirono.saas.bean.PolicyBean;
import com.prirono.saas.business.main.MainPresenter;
import com.prirono.saas.business.main.MainView;
import com.prirono.saas.business.policy.PolicyModel;
import com.prirono.saas.common.GlobeContext;
import com.prirono.saas.files.DirType;
import com.prirono.saas.files.FileUtils;
import com.prirono.saas.logger.Logger;
import com.prirono.saas.net.HttpRequestUtils;
import com.prirono.saas.net.mutual.Callback;
import com.prirono.saas.net.mutual.DataBean;
import com.prirono.saas.preference.PreferencesHelper;
import com.prirono.saas.utils.CommUtil;
import com.prirono.saas.utils.StatusBarUtil;
import com.prirono.saas.utils.ZipUtils;
import com.prirono.saas.web.utils.NetWorkTypeUtils;
import com.prirono.saas.widget.CommonDialog;
import com.prirono.saas.widget.PrivatePolicyDialog;

import java.io.File;
import java.io.IOException;

import okhttp3.Request;

public class MainActivity extends BaseActivity<MainPresenter> implements MainView {

    private ContentLoadingProgressBar pb;
    private LinearLayout llNoWek;
    private TextView tvConfirm;
    /**
     * Written by both branches of the getPolicyUrl callback before showPrivatePolicyDialog reads
     * it, so the dialog always gets either the server path or the fallback address.
     */
    private String policUrl="";


    @Override
    protected void onCreate( Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public int layoutId() {
        return R.layout.activity_main;
    }

    @Override
    public void init() {

        //未读过隐私协议时先获取协议地址，再弹出隐私协议框
        if("haveRead".equals(PreferencesHelper.getInstance().getReadPrivatePolicy())){
            initView();
        }else{
            getPrivateURL();
        }

    }

    private void getPrivateURL() {
        PolicyModel policyModel=new PolicyModel(this);
        // Both the error path and the success path end in showPrivatePolicyDialog, so the user
        // must answer the dialog whether or not the request succeeds.
        policyModel.getPolicyUrl(new Callback<DataBean<PolicyBean>>() {
            @Override
            public void onErrorResponse(Throwable t, String errorMsg) {
                //接口请求不到的话默认路径
                policUrl="https://www.rentapp.example";
                showPrivatePolicyDialog();
            }

            @Override
            public void onResponse(DataBean<PolicyBean> t) {
                PolicyBean policyBean=t.data;
                //接口返回的路径不为空，显示返回的路径，否则（包括没有返回 data）显示默认路径
                if(policyBean!=null && policyBean.getCmsPath()!=null && !"null".equals(policyBean.getCmsPath()) && !policyBean.getCmsPath().isEmpty()){
                    // Reached only when cmsPath is non-null, non-empty and not the literal text
                    // "null", which the server may send in place of a real path.
                    policUrl=policyBean.getCmsPath();
                }else{
                    //默认路径
                    policUrl="https://www.rentapp.example";
                }
                //显示弹框
                showPrivatePolicyDialog();
            }
        });




    }

    private void showPrivatePolicyDialog() {
        PrivatePolicyDialog.create(this,policUrl)
                .showDialog(new PrivatePolicyDialog.CommonDialogListener() {
                    @Override
                    public void confirm() {
                        // Stored before initView so the next launch takes the init() shortcut and
                        // skips the dialog.
                        PreferencesHelper.getInstance().setReadPrivatePolicy("haveRead");
                        initView();
                    }

                    @Override
                    public void cancel() {
                        // Declining the policy ends the whole app process rather than just this
                        // screen.
                        CommUtil.killAppProcess(MainActivity.this);
                    }
                });
    }

    private void showDialogView() {
        CommonDialog commonDialog=new CommonDialog();

        // Builds a notification-permission prompt whose only button dismisses it.
        commonDialog.init(MainActivity.this, "请在“通知”中打开通知权限，\n以方便接受消息", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                commonDialog.dismiss();
            }
        });
    }

    private void initView(){
        //已有任务栈时被启动器再次打开，直接结束当前页面
        if (!isTaskRoot()) {
            Intent intent = this.getIntent();
            if (intent!=null) {
                String action = intent.getAction();
                // Finishes only for a MAIN + LAUNCHER intent while this activity is not the task
                // root. This is a launcher tap landing on an existing task, and other intents,
                // such as push launches, carry on.
                if (intent.hasCategory(Intent.CATEGORY_LAUNCHER) && Intent.ACTION_MAIN.equals(action)) {
                    finish();
                    return;
                }
            }
        }
        // Views are looked up here rather than in init because initView runs only after the policy
        // is accepted. The retry button re-runs this lookup.
        pb=(ContentLoadingProgressBar)findViewById(R.id.pb);
        llNoWek=(LinearLayout)findViewById(R.id.ll_no_wek);
        tvConfirm=(TextView)findViewById(R.id.tv_confirm);
        // The presenter is created only when a network is present. Offline, the no-network panel
        // is shown instead.
        if (NetWorkTypeUtils.getNetworkType(MainActivity.this)!=NetWorkTypeUtils.NETWORK_NONE){

            llNoWek.setVisibility(View.GONE);

            StatusBarUtil.setColorForImageViewInFragment(MainActivity.this,Color.TRANSPARENT,null);
            StatusBarUtil.setLightStatusBar(MainActivity.this,true);
            WUPushModule.initPush(getApplicationContext());
            mPresenter=new MainPresenter(this);
            mPresenter.attachView(this);
            mPresenter.checkAppVersion();
        }else {
            llNoWek.setVisibility(View.VISIBLE);
            tvConfirm.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Retrying re-runs the full initView, including the task-root check and the
                    // network test.
                    initView();
                }
            });
        }
    }

    @Override
    public void getData() {

    }

    @Override
    public void goNext() {
        getCSPushData();

    }

    @Override
    public void goBack() {
        finish();
    }

    @Override
    public void downloadRN(String version, String url) {
        // MainView callback carrying the new bundle version and its download address.
        downloadReactNative(version,url);
    }

    /**
     * 厂商推送跳转
     */
    private void getCSPushData() {
        // A non-empty "summary" extra marks a launch from a vendor push. In that case the six
        // extras are packed into a GeTuiJsonBean with fixed placeholder title and content and
        // passed under RNActivity.OPEN_CONTENT. Otherwise RNActivity opens with no payload.
        if(CommUtil.isNotEmpty(getIntent().getStringExtra("summary"))){
            String summary = getIntent().getStringExtra("summary");
            String sourceType = getIntent().getStringExtra("sourceType");
            String linkUrl = getIntent().getStringExtra("linkUrl");
            String msgId = getIntent().getStringExtra("msgId");
            String publisher = getIntent().getStringExtra("publisher");
            String source = getIntent().getStringExtra("source");

            GeTuiJsonBean.Customer customer=new GeTuiJsonBean.Customer(summary,sourceType,linkUrl,msgId,publisher,source);
            GeTuiJsonBean geTuiJsonBean = new GeTuiJsonBean("厂商推送标题","厂商推送内容",customer);
            Logger.d("geTuiJsonBean:"+geTuiJsonBean);
            Intent intent=new Intent();
            // CLEAR_TOP brings an existing RNActivity to the front so it receives the payload in
            // onNewIntent instead of stacking a second copy.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra(RNActivity.OPEN_CONTENT,geTuiJsonBean);
            intent.setClass(this,RNActivity.class);
            startActivity(intent);
            // Finishing keeps this launch screen out of the back stack.
            finish();
        }else {
            startActivity(new Intent(this, RNActivity.class));
            finish();
        }
    }

    /**
     *  下载RN文件
     */
    private void downloadReactNative(String version, String url) {
        // Any older zip at this path is deleted first so the download writes a fresh file.
        String DESTFILE = GlobeContext.getDirectoryPath(DirType.bundle)+"/bundle.zip";
        if (FileUtils.isExist(DESTFILE)){
            FileUtils.deleteDir(new File(DESTFILE));
        }
        showLoading();
        pb.setVisibility(View.VISIBLE);
        HttpRequestUtils.getInstance().downLoadAsyn(url,  DESTFILE, new HttpRequestUtils.ResultCallback(){
            @Override
            public void onError(Request request, Exception e) {
                pb.setVisibility(View.GONE);
                dismissLoading();
                Logger.d("--------onError------");
                // A failed download still continues. getJSBundleFile then picks whichever bundle
                // its version check allows.
                getCSPushData();//下载失败也进入
            }

            @Override
            public void onResponse(Object response) {
                dismissLoading();
                pb.setVisibility(View.GONE);
                Logger.d("--------onResponse------");
                try {
                    ZipUtils.unzip(DESTFILE,GlobeContext.getDirectoryPath(DirType.bundle));
                    // The version is stored only after a successful unzip, so
                    // MainApplication.getJSBundleFile compares against a bundle that is actually
                    // on disk. If unzipping throws, the old stored version stays.
                    PreferencesHelper.getInstance().setLocalRnFileVersion(version);
                    getCSPushData();
                } catch (IOException e) {
                    e.printStackTrace();
                    //解压失败也进入
                    getCSPushData();
                }

            }

            @Override
            public void onProgress(int percent) {
                // percent is treated as 0–100 against the fixed maximum of 100.
                pb.setMax(100);
                pb.setProgress(percent);
                Logger.d("--------onProgress------:"+percent);
            }
        });
    }



}
