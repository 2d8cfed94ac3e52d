/*
 * Data a banner shows: image address, title and target address.
 */
package com.lorrora.android.uitoolkit.c;

public interface BannerItem {

    String getImageUrl();

    String getTitle();

    String getTargetUrl();
}
