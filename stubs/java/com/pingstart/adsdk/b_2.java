// Stand-in for the PingStart ad SDK's loader: no network; it answers with the offers added to OFFERS, or null when there are none.
package com.pingstart.adsdk;

import android.content.Context;

import com.pingstart.adsdk.a.a;

import java.util.ArrayList;

public class b_2 {
    public static final ArrayList<a> OFFERS = new ArrayList<a>();

    public b_2(Context context, int appId, int slotId) {
    }

    public void a(a_2 listener) {
        listener.a(OFFERS.isEmpty() ? null : new ArrayList<a>(OFFERS));
    }

    public void a() {
    }

    public void a(com.facebook.ads.a ad) {
    }
}
