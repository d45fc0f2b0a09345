// Stand-in for Baidu Map's PoiIndoorResult (com.baidu.mapapi.search.poi), which is not served here: the
// result of an indoor place search. The app only receives it in its listener and asks for none, so it carries no data.
package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.search.core.SearchResult;

/**
 * Result of an indoor place search.
 */
public class PoiIndoorResult extends SearchResult {
}
