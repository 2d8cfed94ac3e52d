/*
 * Image loading operations the toolkit calls; an implementation installed in
 * ImageLoaderHolder.loader does the actual fetching and display.
 */
package com.lorrora.android.uitoolkit.b;

import android.content.Context;
import android.widget.ImageView;

public interface ImageLoader {

    void load(Context context, String picUrl, ImageView imageView);

    void loadWithPlaceholder(Context context, String picUrl, ImageView imageView, int placeholder);

    void loadWithSize(Context context, String picUrl, ImageView imageView, int width, int height, int radius);
}
