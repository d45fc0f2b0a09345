// Stand-in for Baidu Map's CityInfo (com.baidu.mapapi.search.core), which is not served here: a city
// suggested when the keyword is found only in other cities.
package com.baidu.mapapi.search.core;

/**
 * A suggested city.
 */
public class CityInfo {
    public String city;
}
