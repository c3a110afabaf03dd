/*
 * Integer request codes for activity results and permission prompts.
 */
package com.easemob.easeui.utils;

public class RequestCode {
    /**
     * 启动图片一级页面
     */
    public static final int PHOTO_PICKED_WITH_DATA = 10;
    /**
     * Has the same value as PHOTO_PICKED_WITH_DATA, just as tel_permission_granted and
     * ALBUM_DOCROP share 12.
     */
    public static final int READ_EXTERNAL_STORAGE = 10;
    /**
     * 启动相机
     */
    public static final int CAMERA_WITH_DATA = 11;
    public static final int tel_permission_granted = 12;
    public static final int ALBUM_DOCROP = 12;
    public static final int camera_permission_granted =434;
    public static final int gps_permission_granted = 101;
    public static final int WRITE_EXTERNAL_STORAGE = 1110;
}
