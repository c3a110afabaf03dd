package com.baidu.location.service;

/** Stand-in for the Baidu demo's WriteLog (the location SDK is not served): writes no log file. */
public class WriteLog {
    private static final WriteLog INSTANCE = new WriteLog();

    public static WriteLog getInstance() {
        return INSTANCE;
    }

    public void init() {
    }
}
