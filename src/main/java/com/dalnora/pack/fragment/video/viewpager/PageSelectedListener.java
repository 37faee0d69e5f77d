/*
 * Receives the settled page position and whether it is the last item.
 */
package com.dalnora.pack.fragment.video.viewpager;

public interface PageSelectedListener {
    void onPageSelected(int position, boolean isBottom);
}
