package com.baidu.location;

/** Stand-in for the Baidu location SDK's listener (the SDK is not served): receives each fix. */
public interface BDLocationListener {
    void onReceiveLocation(BDLocation location);
}
