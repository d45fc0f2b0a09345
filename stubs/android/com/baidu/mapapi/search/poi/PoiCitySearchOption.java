// Stand-in for Baidu Map's PoiCitySearchOption (com.baidu.mapapi.search.poi), which is not served
// here: what PoiSearch.searchInCity looks for.
package com.baidu.mapapi.search.poi;

/**
 * A keyword in a city, and which page of results (pageNum from 0, pageCapacity places a page).
 * With cityLimit(false) the cities holding the keyword are suggested when the city has none.
 */
public class PoiCitySearchOption {
    String city;
    String keyword;
    boolean cityLimit = true;
    int pageCapacity = 10;
    int pageNum;

    public PoiCitySearchOption city(String city) {
        this.city = city;
        return this;
    }

    public PoiCitySearchOption cityLimit(boolean cityLimit) {
        this.cityLimit = cityLimit;
        return this;
    }

    public PoiCitySearchOption keyword(String keyword) {
        this.keyword = keyword;
        return this;
    }

    public PoiCitySearchOption pageCapacity(int pageCapacity) {
        this.pageCapacity = pageCapacity;
        return this;
    }

    public PoiCitySearchOption pageNum(int pageNum) {
        this.pageNum = pageNum;
        return this;
    }
}
