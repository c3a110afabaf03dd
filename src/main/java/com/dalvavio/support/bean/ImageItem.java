/*
 * Holds one image's path, thumbnail path and id, plus a selection flag that starts false; the
 * class is Serializable.
 */
package com.dalvavio.support.bean;

import java.io.Serializable;

public class ImageItem implements Serializable {

	public String imagePath;

	public String thumbnailPath;

	public String imageId;

	public boolean isSelected = false;
}
