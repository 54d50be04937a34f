/*
 * Pages featured items, one FeaturedFragment per item, from a list that can be replaced.
 */
package in.nortavan.bbmovie.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import in.nortavan.bbmovie.dto.Featured;
import in.nortavan.bbmovie.fragment.FeaturedFragment;

import java.util.List;

/**
 * One FeaturedFragment page per featured item.
 */
public class HeaderPagerAdapter extends FragmentStatePagerAdapter {

    private List<Featured> featureds;

    public HeaderPagerAdapter(FragmentManager fragmentManager, List<Featured> featureds) {
        super(fragmentManager);
        this.featureds = featureds;
    }

    /**
     * Does not notify. After notifyDataSetChanged, getItemPosition drops every old page so the new
     * list shows. The list must not be null.
     */
    public void setFeaturedList(List<Featured> featureds) {
        this.featureds = featureds;
    }

    @Override
    public Fragment getItem(int position) {
        // A fresh fragment is built whenever the pager asks for a position.
        return FeaturedFragment.newInstance(featureds.get(position));
    }

    @Override
    public int getCount() {
        return featureds.size();
    }

    @Override
    public int getItemPosition(Object object) {
        // Every page is rebuilt on notifyDataSetChanged.
        return POSITION_NONE;
    }
}
