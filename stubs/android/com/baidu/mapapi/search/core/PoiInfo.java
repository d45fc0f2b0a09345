// Stand-in for Baidu Map's PoiInfo (com.baidu.mapapi.search.core), which is not served here: one
// place found by the PoiSearch stand-in.
package com.baidu.mapapi.search.core;

/**
 * A place (point of interest).
 */
public class PoiInfo {
    public String uid;
    public String name;
    public String province;
    public String city;
    public String area;
    public String street_id;
    public String address;
}
