// Stand-in for Material's CarouselLayoutManager: counts the keyline refreshes it is asked for.
package com.google.android.material.carousel;

public class CarouselLayoutManager {
    public int keylineRefreshes;

    public void m0() {
        keylineRefreshes++;
    }
}
