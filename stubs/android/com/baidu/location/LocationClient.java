// Stand-in for Baidu's LocationClient (com.baidu.location), which is not served here: it hands on to
// Android's LocationManager for the position (the last known one, then updates) and to Geocoder for
// the address, instead of Baidu's location service.
package com.baidu.location;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Between {@link #start()} and {@link #stop()} it reports to its listeners, on the main thread, the
 * newest last known location of the network (and, with setOpenGps, GPS) provider, then each update
 * of the enabled providers. Without location permission, or with no location and no enabled provider,
 * it reports one result of type {@link BDLocation#TypeCriteriaException}.
 */
public class LocationClient {
    private final Context context;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final List<BDAbstractLocationListener> listeners = new CopyOnWriteArrayList<>();
    private LocationClientOption option = new LocationClientOption();
    private LocationManager manager;
    private volatile boolean started;

    private final LocationListener updates = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            deliver(location);
        }

        // Abstract before API 30.
        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }

        @Override
        public void onProviderEnabled(String provider) {
        }

        @Override
        public void onProviderDisabled(String provider) {
        }
    };

    public LocationClient(Context context) {
        this.context = context.getApplicationContext();
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option;
    }

    public void registerLocationListener(BDAbstractLocationListener listener) {
        listeners.add(listener);
    }

    public void start() {
        manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        started = true;
        mainHandler.post(this::locate);
    }

    public void stop() {
        started = false;
        if (manager != null) {
            manager.removeUpdates(updates);
        }
    }

    private void locate() {
        if (!started) {
            return;
        }
        List<String> providers = new ArrayList<>();
        providers.add(LocationManager.NETWORK_PROVIDER);
        if (option.isOpenGps()) {
            providers.add(LocationManager.GPS_PROVIDER);
        }
        try {
            Location last = null;
            for (String provider : providers) {
                Location location = manager.getLastKnownLocation(provider);
                if (location != null && (last == null || location.getTime() > last.getTime())) {
                    last = location;
                }
            }
            if (last != null) {
                deliver(last);
            }
            boolean requested = false;
            for (String provider : providers) {
                if (started && manager.isProviderEnabled(provider)) {
                    manager.requestLocationUpdates(provider, 1000, 0, updates, Looper.getMainLooper());
                    requested = true;
                }
            }
            if (last == null && !requested) {
                fail();
            }
        } catch (SecurityException e) {
            fail();
        }
    }

    private void fail() {
        BDLocation result = new BDLocation();
        result.setLocType(BDLocation.TypeCriteriaException);
        notifyListeners(result);
    }

    private void deliver(Location location) {
        BDLocation result = new BDLocation();
        result.setLocType(LocationManager.GPS_PROVIDER.equals(location.getProvider())
                ? BDLocation.TypeGpsLocation : BDLocation.TypeNetWorkLocation);
        result.setLatitude(location.getLatitude());
        result.setLongitude(location.getLongitude());
        if (option.isNeedAddress() && Geocoder.isPresent()) {
            try {
                List<Address> found = new Geocoder(context, Locale.getDefault())
                        .getFromLocation(location.getLatitude(), location.getLongitude(), 1);
                if (found != null && !found.isEmpty()) {
                    Address address = found.get(0);
                    result.setProvince(address.getAdminArea());
                    result.setCity(address.getLocality());
                    result.setDistrict(address.getSubLocality());
                    result.setAddrStr(address.getAddressLine(0));
                }
            } catch (IOException e) {
                // No geocoder service answer: the result keeps its position without an address.
            }
        }
        notifyListeners(result);
    }

    private void notifyListeners(BDLocation result) {
        if (!started) {
            return;
        }
        for (BDAbstractLocationListener listener : listeners) {
            listener.onReceiveLocation(result);
        }
    }
}
