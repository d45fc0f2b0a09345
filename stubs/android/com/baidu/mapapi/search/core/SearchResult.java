// Stand-in for Baidu Map's SearchResult (com.baidu.mapapi.search.core), which is not served here:
// the base of every search result, carrying its error code.
package com.baidu.mapapi.search.core;

/**
 * A search result; {@link #error} says whether it holds data.
 */
public class SearchResult {
    public enum ERRORNO {
        NO_ERROR,
        RESULT_NOT_FOUND,
        AMBIGUOUS_KEYWORD
    }

    public ERRORNO error = ERRORNO.NO_ERROR;
}
