/*
 * React Native module, named "WUCommonModule", that lets JS report that RN setup finished, show
 * toasts, close the current screen, and start or stop NotificationService. finish() compares the
 * stored RN file version with the RN version. If the file version is newer it ends the whole
 * process; otherwise it only finishes the activity.
 */
package com.prirono.saas.react.module;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.prirono.saas.keeplive.service.NotificationService;
import com.prirono.saas.logger.Logger;
import com.prirono.saas.preference.PreferencesHelper;
import com.prirono.saas.rxjava.RxBusUtils;
import com.prirono.saas.rxjava.event.InitRNCompleteEvent;
import com.prirono.saas.utils.ToastUtil;

import java.util.List;

public class WUCommonModule extends ReactContextBaseJavaModule {

    public WUCommonModule(ReactApplicationContext reactContext){
        super(reactContext);
    }

    /**
     * Holds the service intent from startRecodeService(); stopRecodeService() does nothing until
     * it is set.
     */
    Intent intentRecord ;


    @ReactMethod
    public void initRNComplete() {
         // Posts an InitRNCompleteEvent with no data on the default RxBus.
         RxBusUtils.getDefault().post(new InitRNCompleteEvent());
    }



    @ReactMethod
    public void toast(String message){
        // Checks for a current, non-finishing activity before switching to its UI thread for the
        // toast.
        if (getCurrentActivity() != null && !getCurrentActivity().isFinishing()){
            getCurrentActivity().runOnUiThread(()->{
                ToastUtil.showToast(getCurrentActivity(), message);
            });
        }
    }
    @ReactMethod
    public void finish(){
        if (getCurrentActivity() != null){
            getCurrentActivity().runOnUiThread(()->{
                // Both values are strings that default to the build's RN version code. For
                // example, file version 5 against version 4 kills the process, while 4 against 4
                // just finishes the activity.
                int localRnFileVersion = Integer.parseInt(PreferencesHelper.getInstance().getLocalRnFileVersion());
                int localRnVersion = Integer.parseInt(PreferencesHelper.getInstance().getLocalRnVersion());
                Logger.d("localRnFileVersion:"+ localRnFileVersion + "localRnVersion:" +localRnVersion);
                if (localRnFileVersion>localRnVersion){
                    killAppProcess();
                }else{
                    getCurrentActivity().finish();
                }
            });
        }
    }

    private void killAppProcess(){
        if(getCurrentActivity() != null){
            ActivityManager mActivityManager = ((ActivityManager) getCurrentActivity().getSystemService(Context.ACTIVITY_SERVICE));
            // Kills every other listed process before its own, because killing its own process
            // first would end the loop.
            List<ActivityManager.RunningAppProcessInfo> mList = mActivityManager.getRunningAppProcesses();//获取运行的app进程
            for (ActivityManager.RunningAppProcessInfo runningAppProcessInfo : mList) {
                if (runningAppProcessInfo.pid != android.os.Process.myPid()) {
                    android.os.Process.killProcess(runningAppProcessInfo.pid);
                }
            }
            android.os.Process.killProcess(android.os.Process.myPid());
            System.exit(0);
        }
    }

    @ReactMethod
    public void startRecodeService(){
        if (getCurrentActivity() != null){
            intentRecord = new Intent(getCurrentActivity(), NotificationService.class);
            getCurrentActivity().startService(intentRecord);
        }
    }

    @ReactMethod
    public void stopRecodeService(){
        // Stops the service only after a start in this module instance; the fresh intent names the
        // same service class.
        if (getCurrentActivity() != null && intentRecord != null){
            intentRecord = new Intent(getCurrentActivity(), NotificationService.class);
            getCurrentActivity().stopService(intentRecord);
        }
    }

    @Override
    public String getName() {
        return "WUCommonModule";
    }
}
