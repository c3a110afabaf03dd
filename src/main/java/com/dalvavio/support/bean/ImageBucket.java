package com.dalvavio.support.bean;

import java.util.List;

/** A photo album: its name, how many pictures it holds, and the pictures. */
public class ImageBucket {
    public int count;
    public String name;
    public List<ImageItem> images;
}
