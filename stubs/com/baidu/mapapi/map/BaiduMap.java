package com.baidu.mapapi.map;

/** Stand-in for the Baidu map controller (the map SDK is not served): keeps the map's status. */
public class BaiduMap {
    private final MapView view;
    private MapStatus status = new MapStatus(null);

    BaiduMap(MapView view) {
        this.view = view;
    }

    public void setMapStatus(MapStatusUpdate update) {
        status = update.status;
        view.invalidate();
    }

    public MapStatus getMapStatus() {
        return status;
    }
}
