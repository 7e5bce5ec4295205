// Stand-in for the Facebook Audience Network native ad: no network, it loads at once.
package com.facebook.ads;

import android.content.Context;

public class i implements a {
    private d listener;
    private boolean loaded;

    public i(Context context, String placementId) {
    }

    public void a(d listener) {
        this.listener = listener;
    }

    public void a() {
        loaded = true;
        if (listener != null) {
            listener.a(this);
        }
    }

    public boolean c() {
        return loaded;
    }
}
