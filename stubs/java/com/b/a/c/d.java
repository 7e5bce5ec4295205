// Stand-in for the ad SDK's native ad view attributes.
package com.b.a.c;

public class d {
}
