/*
 * Hosts the React Native root component and forwards push payloads to the JS layer. init
 * subscribes to two bus events: LoginEvent schedules initBaiduLocation after 2 s, and
 * InitRNCompleteEvent sends any pending push. The pending push sits in the intent's OPEN_CONTENT
 * extra, from MainActivity or a later onNewIntent. It is turned into a nested map and emitted as
 * "clickRemoteNotification", then removed from the intent. onDestroy cancels the timers and
 * disposes both subscriptions.
 */
package com.prirono.saas;

import android.content.Intent;
import android.graphics.Color;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.WritableMap;
import com.getui.reactnativegetui.WUPushModule;
import com.prirono.saas.base.BaseActivity;
import com.prirono.saas.bean.GeTuiJsonBean;
import com.prirono.saas.rxjava.RxBusUtils;
import com.prirono.saas.rxjava.RxTimerUtil;
import com.prirono.saas.rxjava.event.InitRNCompleteEvent;
import com.prirono.saas.rxjava.event.LoginEvent;
import com.prirono.saas.utils.StatusBarUtil;

import io.reactivex.disposables.Disposable;

public class RNActivity extends BaseActivity {
    /**
     * Extra key shared with MainActivity for the serialised GeTuiJsonBean.
     */
    public static final String OPEN_CONTENT = "openContent";
    private RxTimerUtil rxTimerUtil;
    //定时器
    private RxTimerUtil rxTimerUtil2;
    private Disposable disposablePush;
    //登录成功事件
    private Disposable disposableLogin;

    @Override
    public int layoutId() {
        return 0;
    }

    @Override
    public void init() {
        StatusBarUtil.setColorForImageViewInFragment(RNActivity.this,Color.TRANSPARENT,null);
        StatusBarUtil.setLightStatusBar(RNActivity.this,true);
        rxTimerUtil = RxTimerUtil.getInstance();
        // Push delivery waits for InitRNCompleteEvent so the JS side is ready before the event is
        // emitted. Each LoginEvent schedules location setup 2000 ms later.
        rxTimerUtil2 = RxTimerUtil.getInstance();
        /**
         * 初始化百度定位
         */
        disposableLogin = RxBusUtils.getDefault().toObserverable(LoginEvent.class)
                .subscribe(loginEvent -> rxTimerUtil.timer(2000,aLong -> initBaiduLocation()));

        //RN初始化完毕后处理推送
        disposablePush = RxBusUtils.getDefault().toObserverable(InitRNCompleteEvent.class).subscribe( initRNCompleteEvent ->  sendGeTui());

    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes later getIntent calls, including the timer below and sendGeTui, read the
        // new extras.
        setIntent(intent);
        if (getIntent().hasExtra(OPEN_CONTENT)){
            rxTimerUtil.timer(500,aLong -> {
                sendGetuiIntent((GeTuiJsonBean) getIntent().getSerializableExtra(OPEN_CONTENT));
                // The extra is removed after sending so a later RN-ready event or new intent
                // cannot deliver the same push twice.
                getIntent().removeExtra(OPEN_CONTENT);
            });
        }

    }

    @Override
    public void getData() {

    }

    private void sendGeTui(){
        if (getIntent().hasExtra(OPEN_CONTENT)){
            // A 500 ms delay follows the RN-ready event before the payload is emitted.
            rxTimerUtil.timer(500,aLong -> {
                sendGetuiIntent((GeTuiJsonBean) getIntent().getSerializableExtra(OPEN_CONTENT));
                getIntent().removeExtra(OPEN_CONTENT);
            });
        }
     }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Timers and subscriptions are stopped so no callback runs against a destroyed activity.
        rxTimerUtil.cancel();
        rxTimerUtil2.cancel();
        if (!disposablePush.isDisposed()){
            disposablePush.dispose();
        }
        if (!disposableLogin.isDisposed()){
            disposableLogin.dispose();
        }
    }

    /**
     * 透传发送RN采用此种方式
     * @param geTuiJsonBean
     */
    private void sendGetuiIntent(GeTuiJsonBean geTuiJsonBean){
        // Builds {title, content, payload:{summary, sourceType, linkUrl, msgId, publisher,
        // source}}. For vendor pushes from MainActivity, title and content are the fixed
        // placeholders.
        WritableMap params = Arguments.createMap();
        params.putString("title",geTuiJsonBean.getTitle());
        params.putString("content",geTuiJsonBean.getContent());
        WritableMap map = Arguments.createMap();
        map.putString("summary",geTuiJsonBean.getPayload().getSummary());
        map.putString("sourceType",geTuiJsonBean.getPayload().getSourceType());
        map.putString("linkUrl",geTuiJsonBean.getPayload().getLinkUrl());
        map.putString("msgId",geTuiJsonBean.getPayload().getMsgId());
        map.putString("publisher",geTuiJsonBean.getPayload().getPublisher());
        map.putString("source",geTuiJsonBean.getPayload().getSource());
        params.putMap("payload",map);
        WUPushModule.sendEvent("clickRemoteNotification",params);
    }

    /**
     * RN主组件名
     */
    @Override
    protected String getMainComponentName() {
        // The JS bundle must register a component under this exact name for it to be mounted.
        return "PriroNo";
    }
}
