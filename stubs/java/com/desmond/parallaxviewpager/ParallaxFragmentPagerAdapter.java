// Replacement of com.desmond.parallaxviewpager, written for this app: a FragmentStatePagerAdapter with a fixed number of pages, without parallax.
package com.desmond.parallaxviewpager;

import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

public abstract class ParallaxFragmentPagerAdapter extends FragmentStatePagerAdapter {

    private final int numFragments;

    public ParallaxFragmentPagerAdapter(FragmentManager fm, int numFragments) {
        super(fm);
        this.numFragments = numFragments;
    }

    @Override
    public int getCount() {
        return numFragments;
    }
}
