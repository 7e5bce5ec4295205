// Stand-in for the Facebook Audience Network ad listener: a(ad) loaded, a() failed, b() clicked.
package com.facebook.ads;

public interface d {
    void a(a ad);

    void a();

    void b();
}
