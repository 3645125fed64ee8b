// Stand-in for the AdMob ad service: what an ad is to its listener.
package com.google.ads;

public interface Ad {
}
