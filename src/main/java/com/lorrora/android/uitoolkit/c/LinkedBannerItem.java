/*
 * Banner item that also carries a link address and link title.
 */
package com.lorrora.android.uitoolkit.c;

public interface LinkedBannerItem extends BannerItem {
    String getLinkUrl();

    String getLinkTitle();
}
