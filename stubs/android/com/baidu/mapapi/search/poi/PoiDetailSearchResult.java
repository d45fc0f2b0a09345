// Stand-in for Baidu Map's PoiDetailSearchResult (com.baidu.mapapi.search.poi), which is not served here: the
// result of the details of places. The app only receives it in its listener and asks for none, so it carries no data.
package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.search.core.SearchResult;

/**
 * Result of the details of places.
 */
public class PoiDetailSearchResult extends SearchResult {
}
