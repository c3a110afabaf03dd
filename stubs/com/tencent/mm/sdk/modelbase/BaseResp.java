package com.tencent.mm.sdk.modelbase;

/**
 * Stand-in for the WeChat SDK's answer of the WeChat app (the SDK is not served): errCode 0 done,
 * -1 failed, -2 cancelled by the user.
 */
public abstract class BaseResp {
    public int errCode;

    public abstract int getType();
}
