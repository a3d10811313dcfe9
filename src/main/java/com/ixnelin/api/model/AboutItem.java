package com.ixnelin.api.model;

import android.graphics.Bitmap;

/**
 * An entry of the app's menu ("About"), with its title in Indonesian and English.
 */
public class AboutItem {
    public final String titleIn;
    public final String titleEn;
    public final int resId;
    public final String url;
    public final Bitmap icon;

    public AboutItem(String titleIn, String titleEn, int resId, String url, Bitmap icon) {
        this.titleIn = titleIn;
        this.titleEn = titleEn;
        this.resId = resId;
        this.url = url;
        this.icon = icon;
    }
}
