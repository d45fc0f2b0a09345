// Stand-in for Baidu Map's OnGetPoiSearchResultListener (com.baidu.mapapi.search.poi), which is not
// served here: receives the results of a PoiSearch on the main thread.
package com.baidu.mapapi.search.poi;

/**
 * Results of a PoiSearch.
 */
public interface OnGetPoiSearchResultListener {
    void onGetPoiResult(PoiResult result);

    void onGetPoiDetailResult(PoiDetailResult result);

    void onGetPoiDetailResult(PoiDetailSearchResult result);

    void onGetPoiIndoorResult(PoiIndoorResult result);
}
