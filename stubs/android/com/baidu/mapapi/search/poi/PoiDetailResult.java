// Stand-in for Baidu Map's PoiDetailResult (com.baidu.mapapi.search.poi), which is not served here: the
// result of the detail of one place (the older form). The app only receives it in its listener and asks for none, so it carries no data.
package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.search.core.SearchResult;

/**
 * Result of the detail of one place (the older form).
 */
public class PoiDetailResult extends SearchResult {
}
