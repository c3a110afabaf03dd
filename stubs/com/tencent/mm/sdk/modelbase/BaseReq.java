package com.tencent.mm.sdk.modelbase;

/** Stand-in for the WeChat SDK's BaseReq (the SDK is not served): a request to the WeChat app. */
public abstract class BaseReq {
}
