package com.baidu.mapapi.map;

/** Stand-in for the Baidu map SDK's MapStatusUpdate (the SDK is not served): a status to move to. */
public class MapStatusUpdate {
    final MapStatus status;

    MapStatusUpdate(MapStatus status) {
        this.status = status;
    }
}
