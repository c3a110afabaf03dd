package com.baidu.location;

/**
 * Stand-in for the Baidu location SDK's options (the SDK is not served). The stand-in client
 * reports one fixed position, so the mode, coordinate type, interval and switches set here change
 * nothing.
 */
public class LocationClientOption {
    public enum LocationMode {
        Hight_Accuracy, Battery_Saving, Device_Sensors
    }

    public void a(LocationMode mode) {
    }

    public void a(String coordinateType) {
    }

    public void a(int scanSpan) {
    }

    public void a(boolean value) {
    }

    public void c(boolean value) {
    }

    public void d(boolean value) {
    }

    public void e(boolean value) {
    }

    public void g(boolean value) {
    }

    public void i(boolean value) {
    }

    public void j(boolean value) {
    }
}
