package com.tencent.mm.sdk.openapi;

import com.tencent.mm.sdk.modelbase.BaseReq;

/** Stand-in for the WeChat SDK's IWXAPI (the SDK is not served): the app's link to WeChat. */
public interface IWXAPI {
    boolean registerApp(String appId);

    /** Hands a request to the WeChat app; false when it could not be sent. */
    boolean sendReq(BaseReq req);
}
