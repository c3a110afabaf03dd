package com.baidu.mapapi.search.poi;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Baidu search SDK's place search (the SDK is not served). It searches a small
 * place list of its own: a place matches when it lies in the option's city and its name or address
 * holds the keyword. Pages hold 10 places and pageNum counts from 1 (the app asks for the first
 * page as 1); the result reaches the listener on the main thread, as the SDK's does.
 */
public class PoiSearch {
    private static final int PAGE_SIZE = 10;
    private static final String[][] PLACES = {
            // city, name, address, latitude, longitude
            {"上海", "人民广场", "上海市黄浦区人民大道", "31.232", "121.475"},
            {"上海", "静安寺", "上海市静安区南京西路1686号", "31.223", "121.445"},
            {"上海", "徐家汇", "上海市徐汇区肇嘉浜路1111号", "31.195", "121.437"},
            {"上海", "陆家嘴", "上海市浦东新区陆家嘴环路", "31.240", "121.501"},
            {"上海", "南京东路步行街", "上海市黄浦区南京东路", "31.238", "121.484"},
            {"苏州", "观前街", "苏州市姑苏区观前街", "31.311", "120.627"},
            {"苏州", "金鸡湖", "苏州市工业园区金鸡湖大道", "31.317", "120.673"},
            {"苏州", "苏州火车站", "苏州市姑苏区苏站路", "31.330", "120.610"},
    };

    private final Handler main = new Handler(Looper.getMainLooper());
    private OnGetPoiSearchResultListener listener;

    public static PoiSearch newInstance() {
        return new PoiSearch();
    }

    public void setOnGetPoiSearchResultListener(OnGetPoiSearchResultListener listener) {
        this.listener = listener;
    }

    public boolean searchInCity(PoiCitySearchOption option) {
        List<PoiInfo> found = new ArrayList<PoiInfo>();
        for (String[] place : PLACES) {
            if (place[0].equals(option.city) && option.keyword != null
                    && (place[1].contains(option.keyword) || place[2].contains(option.keyword))) {
                PoiInfo info = new PoiInfo();
                info.city = place[0];
                info.name = place[1];
                info.address = place[2];
                info.uid = place[0] + "-" + place[1];
                info.location = new LatLng(Double.parseDouble(place[3]), Double.parseDouble(place[4]));
                found.add(info);
            }
        }
        int from = Math.min(Math.max(option.pageNum - 1, 0) * PAGE_SIZE, found.size());
        final PoiResult result = new PoiResult(new ArrayList<PoiInfo>(found.subList(from, Math.min(from + PAGE_SIZE, found.size()))));
        main.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onGetPoiResult(result);
                }
            }
        });
        return true;
    }

    public void destroy() {
        listener = null;
    }
}
