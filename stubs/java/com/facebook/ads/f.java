// Stand-in for the Facebook Audience Network banner size.
package com.facebook.ads;

public enum f {
    BANNER_HEIGHT_50(50);

    public final int height;

    f(int height) {
        this.height = height;
    }
}
