// Stand-in for a PingStart ad SDK offer: a title, an image URL and the package it advertises.
package com.pingstart.adsdk.a;

import android.content.Context;

import com.facebook.ads.InterstitialAdActivity$2;

public class a {
    private final String title;
    private final String imageUrl;
    private final String packageName;

    public a(String title, String imageUrl, String packageName) {
        this.title = title;
        this.imageUrl = imageUrl;
        this.packageName = packageName;
    }

    public String a() {
        return title;
    }

    public String b() {
        return imageUrl;
    }

    /** Opens the store page of the offered package. */
    public void a(Context context, Object extra) {
        InterstitialAdActivity$2.e(context, packageName);
    }
}
