// Stand-in for Baidu Map's PoiSearch (com.baidu.mapapi.search.poi), which is not served here. Instead
// of asking Baidu's server it searches the small place list pois.tsv beside this class (on the class
// path; one place a line: uid, name, province, city, area, street id, address, tab-separated).
package com.baidu.mapapi.search.poi;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.search.core.CityInfo;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * Searches places whose name or address holds the keyword, in the given city ("北京" and "北京市"
 * are the same city). The listener gets on the main thread: NO_ERROR with the requested page;
 * RESULT_NOT_FOUND when the city has none; AMBIGUOUS_KEYWORD with the suggested cities when only other
 * cities have some and the option is not limited to the city.
 */
public class PoiSearch {
    private static List<PoiInfo> places;

    private OnGetPoiSearchResultListener listener;

    public static PoiSearch newInstance() {
        return new PoiSearch();
    }

    public void setOnGetPoiSearchResultListener(OnGetPoiSearchResultListener listener) {
        this.listener = listener;
    }

    /** Releases the search; its listener hears nothing more. */
    public void destroy() {
        listener = null;
    }

    public boolean searchInCity(PoiCitySearchOption option) {
        List<PoiInfo> inCity = new ArrayList<>();
        Set<String> otherCities = new LinkedHashSet<>();
        for (PoiInfo place : places()) {
            if (!place.name.contains(option.keyword) && !place.address.contains(option.keyword)) {
                continue;
            }
            if (cityKey(place.city).equals(cityKey(option.city))) {
                inCity.add(place);
            } else {
                otherCities.add(place.city);
            }
        }
        PoiResult result = new PoiResult();
        if (!inCity.isEmpty()) {
            int from = Math.min(option.pageNum * option.pageCapacity, inCity.size());
            int to = Math.min(from + option.pageCapacity, inCity.size());
            result.error = SearchResult.ERRORNO.NO_ERROR;
            result.allPoi = new ArrayList<>(inCity.subList(from, to));
        } else if (!option.cityLimit && !otherCities.isEmpty()) {
            result.error = SearchResult.ERRORNO.AMBIGUOUS_KEYWORD;
            result.suggestCityList = new ArrayList<>();
            for (String city : otherCities) {
                CityInfo info = new CityInfo();
                info.city = city;
                result.suggestCityList.add(info);
            }
        } else {
            result.error = SearchResult.ERRORNO.RESULT_NOT_FOUND;
        }
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener != null) {
                listener.onGetPoiResult(result);
            }
        });
        return true;
    }

    private static String cityKey(String city) {
        return city.endsWith("市") ? city.substring(0, city.length() - 1) : city;
    }

    private static synchronized List<PoiInfo> places() {
        if (places == null) {
            List<PoiInfo> list = new ArrayList<>();
            try (BufferedReader reader = new BufferedReader(new InputStreamReader(
                    PoiSearch.class.getResourceAsStream("pois.tsv"), StandardCharsets.UTF_8))) {
                String line;
                while ((line = reader.readLine()) != null) {
                    if (line.isEmpty() || line.startsWith("#")) {
                        continue;
                    }
                    String[] f = line.split("\t", -1);
                    PoiInfo place = new PoiInfo();
                    place.uid = f[0];
                    place.name = f[1];
                    place.province = f[2];
                    place.city = f[3];
                    place.area = f[4];
                    place.street_id = f[5];
                    place.address = f[6];
                    list.add(place);
                }
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
            places = list;
        }
        return places;
    }
}
