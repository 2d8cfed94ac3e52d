/*
 * Static forwarder to one shared ImageLoader; each call is dropped silently while no loader is
 * set, leaving the ImageView unchanged.
 */
package com.lorrora.android.uitoolkit.b;

import android.content.Context;
import android.widget.ImageView;

public class ImageLoaderHolder {
    /**
     * Must be assigned before views load images; assigning it later does not reload images already
     * skipped.
     */
    public static ImageLoader loader;

    public static void load(Context context, String picUrl, ImageView imageView){
        if (loader != null) {
            loader.load(context, picUrl, imageView);
        }
    }

    public static void loadWithPlaceholder(Context context, String picUrl, ImageView imageView, int placeholder){
        if (loader != null) {
            loader.loadWithPlaceholder(context, picUrl, imageView, placeholder);
        }
    }

    public static void loadWithSize(Context context, String picUrl, ImageView imageView, int width, int height, int radius){
        if (loader != null) {
            loader.loadWithSize(context, picUrl, imageView, width, height, radius);
        }
    }
}
