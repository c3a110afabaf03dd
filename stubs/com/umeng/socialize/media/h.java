package com.umeng.socialize.media;

/**
 * Stand-in for the Umeng share SDK's web page share (the SDK is not served), under the name the
 * app calls it by: made from the link; b sets its title, a its picture or its description. It
 * keeps its link and title (what a share offers).
 */
public class h {
    public final String url;
    public String title;

    public h(String url) {
        this.url = url;
    }

    public void b(String title) {
        this.title = title;
    }

    public void a(UMImage thumb) {
    }

    public void a(String description) {
    }
}
