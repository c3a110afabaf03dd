package com.baidu.mapapi.search.core;

/** Stand-in for the Baidu search SDK's SearchResult (the SDK is not served): a result's error code. */
public class SearchResult {
    public enum ERRORNO {
        NO_ERROR, RESULT_NOT_FOUND
    }

    public ERRORNO error = ERRORNO.NO_ERROR;
}
