// Stand-in for the PingStart ad SDK's listener for recommended offers.
package com.pingstart.adsdk;

import java.util.ArrayList;

public interface a_2 {
    void a(ArrayList offers);
}
