package com.prirono.saas.location;

import android.content.Context;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;

/**
 * One-shot Baidu location: {@link #setBaiduLocation()} starts the client, hands the first result
 * (a fix, or a failure of type BDLocation.TypeCriteriaException) to the listener on the main
 * thread and stops the client. Make a new instance for each request.
 */
public class CusLocation {

    public interface OnLocationListener {
        void onLocation(BDLocation location);
    }

    private final LocationClient mLocationClient;
    private final OnLocationListener mListener;

    public CusLocation(Context context, OnLocationListener listener) {
        mLocationClient = new LocationClient(context);
        mListener = listener;
    }

    public void setBaiduLocation() {
        LocationClientOption option = new LocationClientOption();
        option.setOpenGps(true);
        // 需要省、市、区和详细地址
        option.setIsNeedAddress(true);
        mLocationClient.setLocOption(option);
        mLocationClient.registerLocationListener(new BDAbstractLocationListener() {
            @Override
            public void onReceiveLocation(BDLocation location) {
                mLocationClient.stop();
                mListener.onLocation(location);
            }
        });
        mLocationClient.start();
    }
}
