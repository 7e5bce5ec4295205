// Stand-in for the Facebook Audience Network native ad view type.
package com.facebook.ads;

public enum j {
    HEIGHT_300(300);

    public final int height;

    j(int height) {
        this.height = height;
    }
}
