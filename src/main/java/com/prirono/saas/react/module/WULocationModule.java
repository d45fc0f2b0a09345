/*
 * Bridges Baidu location and POI city search to JavaScript. locationWithSuccess runs a CusLocation
 * lookup and answers through a success or an error callback with coordinates and address parts.
 * poiWithParams checks the keyword and city, then starts a PoiSearch for the first page of up to
 * 10 results. Its listener passes the result to this class's onGetPoiResult, which resolves an
 * array of POI maps or a message, or rejects. The cPromise field carries the promise across that
 * hop.
 */
package com.prirono.saas.react.module;

import android.text.TextUtils;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.search.core.CityInfo;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiCitySearchOption;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiDetailSearchResult;
import com.baidu.mapapi.search.poi.PoiIndoorResult;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableArray;
import com.facebook.react.bridge.WritableMap;
import com.prirono.saas.location.CusLocation;

/**
 * <br/><b>类 名</b>：WULocationModule
 * <br/><b>功 能</b>：RCT_EXPORT_MODULE();--原生模块
 */
public class WULocationModule extends ReactContextBaseJavaModule implements OnGetPoiSearchResultListener {

    /**
     * The promise that onGetPoiResult settles. poiWithParams sets it, and each search listener
     * sets it again to its own call's promise just before delegating.
     */
    private Promise cPromise;

    //构造方法
    public WULocationModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @ReactMethod
    public void locationWithSuccess(Callback successCallback, Callback errorCallback) {
        new CusLocation(getReactApplicationContext(), location -> {
            // Only TypeCriteriaException counts as failure. Any other location type reaches the
            // success callback with whatever fields the location holds.
            if (location.getLocType() == BDLocation.TypeCriteriaException) {
                errorCallback.invoke("定位失败");
                return;
            }
            WritableMap map = Arguments.createMap();
            map.putDouble("longitude", location.getLongitude());
            map.putDouble("latitude", location.getLatitude());
            map.putString("province", location.getProvince());
            map.putString("cityName", location.getCity());
            map.putString("areaName", location.getDistrict());
            map.putString("detailName", location.getAddrStr());
            successCallback.invoke(map);
        }).setBaiduLocation();
    }

    @ReactMethod
    public void poiWithParams(ReadableMap params, Promise promise) {
        this.cPromise = promise;
        final String keyword = params.getString("keyword");
        final String cityname = params.getString("cityname");

        // Only both values being null rejects here. One null, or an empty string, falls to the
        // final else and rejects there. The search runs only when both values are non-empty.
        if ((keyword == null) && (cityname == null)) {
            cPromise.reject("搜索关键字或城市为空");
        } else if (!TextUtils.isEmpty(keyword) &&
                !TextUtils.isEmpty(cityname)) {

            PoiSearch mPoiSearch = PoiSearch.newInstance();
            // 设置搜索结果监听：结果交给本次检索的 promise，之后释放检索实例
            mPoiSearch.setOnGetPoiSearchResultListener(new OnGetPoiSearchResultListener() {
                @Override
                public void onGetPoiResult(PoiResult result) {
                    // Restores the promise captured for this call, because a later poiWithParams
                    // call may have overwritten the shared field.
                    cPromise = promise;
                    WULocationModule.this.onGetPoiResult(result);
                    // The search instance is destroyed once its result has been handled.
                    mPoiSearch.destroy();
                }

                @Override
                public void onGetPoiDetailResult(PoiDetailResult poiDetailResult) {
                }

                @Override
                public void onGetPoiDetailResult(PoiDetailSearchResult poiDetailSearchResult) {
                }

                @Override
                public void onGetPoiIndoorResult(PoiIndoorResult poiIndoorResult) {
                }
            });
            // 发起检索借口
            PoiCitySearchOption mPoiCitySearchOption = new PoiCitySearchOption();
            mPoiCitySearchOption.city(cityname);
            // With cityLimit(false), results are not restricted to the given city.
            mPoiCitySearchOption.cityLimit(false);
            mPoiCitySearchOption.keyword(keyword);
            // 每页结果数
            mPoiCitySearchOption.pageCapacity(10);
            //页数
            mPoiCitySearchOption.pageNum(0);

            mPoiSearch.searchInCity(mPoiCitySearchOption);
        } else {
            cPromise.reject("搜索关键字或城市为空");
        }

    }


    // -------------搜索相关-------------
    @Override
    public void onGetPoiResult(PoiResult result) {
        // A null result, or any error other than NO_ERROR and AMBIGUOUS_KEYWORD, rejects. The two
        // remaining cases are handled below.
        if (result == null || (result.error != SearchResult.ERRORNO.NO_ERROR
                && result.error != SearchResult.ERRORNO.AMBIGUOUS_KEYWORD)) {
            cPromise.reject("未搜索到POI数据");
            return;
        }
        //获取POI检索结果
        SearchResult.ERRORNO error = result.error;
        if (error == SearchResult.ERRORNO.NO_ERROR) {
            if (result == null &&
                    result.getAllPoi() == null) {
                cPromise.reject("未搜索到POI数据");
            } else {
                // Each POI becomes a map of seven fields, with uid exposed as "UID" and street_id
                // as "streetID". A NO_ERROR result with no POIs rejects.
                WritableArray writableArray = Arguments.createArray();
                if (result.getAllPoi() != null &&
                        result.getAllPoi().size() > 0) {
                    for (int i = 0; i < result.getAllPoi().size(); i++) {
                        PoiInfo poiInfo = result.getAllPoi().get(i);
                        WritableMap writableMap = Arguments.createMap();
                        writableMap.putString("address", poiInfo.address);
                        writableMap.putString("city", poiInfo.city);
                        writableMap.putString("province", poiInfo.province);
                        writableMap.putString("name", poiInfo.name);
                        writableMap.putString("area", poiInfo.area);
                        writableMap.putString("streetID", poiInfo.street_id);
                        writableMap.putString("UID", poiInfo.uid);
                        writableArray.pushMap(writableMap);
                    }
                    cPromise.resolve(writableArray);
                } else {
                    cPromise.reject("未搜索到POI数据");
                }
            }
        }
        //检索词有岐义
        if (error == SearchResult.ERRORNO.AMBIGUOUS_KEYWORD) {
            // An ambiguous keyword resolves, not rejects, with a string listing the suggested
            // cities, each followed by a comma. Callers must therefore handle either an array or a
            // string.
            String message = "检索位置失败,在";
            for (CityInfo cityInfo : result.getSuggestCityList()) {
                message = message + cityInfo.city;
                message = message + ",";
            }
            message = message + "找到结果";
            cPromise.resolve(message);
        }
    }

    /**
     * This module only issues city searches, so the detail and indoor handlers are left empty.
     */
    @Override
    public void onGetPoiDetailResult(PoiDetailResult poiDetailResult) {

    }

    @Override
    public void onGetPoiDetailResult(PoiDetailSearchResult poiDetailSearchResult) {

    }

    @Override
    public void onGetPoiIndoorResult(PoiIndoorResult poiIndoorResult) {

    }


    //如果要在 JavaScript 端使用该模块的话，最前面的类名必须重写这里
    @Override
    public String getName() {
        // JavaScript looks up this module under exactly this name.
        return "WULocationModule";
    }
}
