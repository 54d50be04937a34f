/*
 * Pages gallery images, one ImageViewFragment per image, and remembers the fragment of the page
 * being shown.
 */
package in.nortavan.bbmovie.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.ViewGroup;

import in.nortavan.bbmovie.dto.Gallery;
import in.nortavan.bbmovie.fragment.ImageViewFragment;

import java.util.List;

/**
 * One ImageViewFragment page per gallery image.
 */
public class ImagePagerAdapter extends FragmentStatePagerAdapter {

    /**
     * The fragment last made primary. It is null until the pager first sets a primary item.
     */
    private Fragment currentFragment;

    private List<Gallery> galleries;

    public ImagePagerAdapter(FragmentManager fragmentManager, List<Gallery> galleries) {
        super(fragmentManager);
        this.galleries = galleries;
    }

    @Override
    public Fragment getItem(int position) {
        return ImageViewFragment.newInstance(galleries.get(position));
    }

    @Override
    public int getCount() {
        // A null list gives zero pages.
        return galleries == null ? 0 : galleries.size();
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        // The pager calls setPrimaryItem repeatedly. The field changes only when the page object
        // differs, and super still runs every time.
        if (getCurrentFragment() != object) {
            currentFragment = ((Fragment) object);
        }
        super.setPrimaryItem(container, position, object);
    }

    /**
     * Get the current fragment
     */
    public Fragment getCurrentFragment() {
        return currentFragment;
    }
}
