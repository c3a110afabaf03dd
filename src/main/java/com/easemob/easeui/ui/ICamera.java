/*
 * Declares a camera-file path getter plus capture and image-pick hooks for implementers.
 */
package com.easemob.easeui.ui;

import java.io.File;

public interface ICamera{
    String getCameraFile();
    void camera(File mCurrentPhotoFile, Object data);

    void pickImage(Object data);

}
