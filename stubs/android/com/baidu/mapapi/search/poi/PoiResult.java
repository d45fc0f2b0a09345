// Stand-in for Baidu Map's PoiResult (com.baidu.mapapi.search.poi), which is not served here: the
// answer of PoiSearch.searchInCity.
package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.search.core.CityInfo;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.List;

/**
 * One page of places (NO_ERROR), or the cities where the keyword was found (AMBIGUOUS_KEYWORD).
 */
public class PoiResult extends SearchResult {
    List<PoiInfo> allPoi;
    List<CityInfo> suggestCityList;

    public List<PoiInfo> getAllPoi() {
        return allPoi;
    }

    public List<CityInfo> getSuggestCityList() {
        return suggestCityList;
    }
}
