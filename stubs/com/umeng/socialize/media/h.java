package com.umeng.socialize.media;

/**
 * Stand-in for the Umeng share SDK's web page share (the SDK is not served), under the name the
 * app calls it by: made from the link; b sets its title, a its picture or its description. No
 * platform is there to receive it, so it keeps nothing.
 */
public class h {
    public h(String url) {
    }

    public void b(String title) {
    }

    public void a(UMImage thumb) {
    }

    public void a(String description) {
    }
}
