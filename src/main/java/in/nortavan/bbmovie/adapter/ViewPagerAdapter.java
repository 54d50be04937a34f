/*
 * Supplies the pages of a parallax view pager and chooses the fragment type and tab titles by a
 * type flag: 2 means video lists, any other value means image galleries. Each fragment is created
 * with its position and picks its own content from it. Titles are fixed per position, with two
 * video tabs and three gallery tabs, and any other position makes getPageTitle throw
 * IllegalArgumentException. setPrimaryItem records the fragment on screen so that callers can
 * reach it through getCurrentFragment.
 */
package in.nortavan.bbmovie.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.ViewGroup;

import com.desmond.parallaxviewpager.ParallaxFragmentPagerAdapter;

import in.nortavan.bbmovie.fragment.GalleryGridViewFragment;
import in.nortavan.bbmovie.fragment.VideoListViewFragment;

public class ViewPagerAdapter extends ParallaxFragmentPagerAdapter {

    /**
     * Null until the pager first calls setPrimaryItem; after that it holds the fragment shown
     * last.
     */
    private Fragment currentFragment;

    /**
     * Read by both getItem and getPageTitle, so the fragments and titles always come from the same
     * family.
     */
    private int type;
    public ViewPagerAdapter(FragmentManager supportFragmentManager, int size, int type) {
        super(supportFragmentManager, size);
        this.type = type;
    }

    @Override
    public Fragment getItem(int position) {

            Fragment fragment;

            // Type 2 shows videos, anything else the image gallery
            if (type == 2){
                fragment = VideoListViewFragment.newInstance(position);
            } else {
                fragment = GalleryGridViewFragment.newInstance(position);
            }

            return fragment;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        String title;

        if (type == 2) {
            switch (position) {
                case 0:
                    title = "Song videos";
                    break;
                case 1:
                    title = "Trailers & Promos";
                    break;
                default:
                    // With type 2, only positions 0 and 1 have titles; for example position 2
                    // throws here.
                    throw new IllegalArgumentException(
                            "wrong position for the fragment in vehicle page");
            }
        } else {
            switch (position) {
                case 0:
                    title = "Images";
                    break;
                case 1:
                    title = "Wallpapers";
                    break;
                case 2:
                    title = "Events";
                    break;
                default:
                    // For galleries, positions 0 to 2 have titles; position 3 or higher throws.
                    throw new IllegalArgumentException(
                            "wrong position for the fragment in vehicle page");
            }
        }
        return title;
    }


    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        // Compares by reference, so the field changes only when a different fragment object
        // becomes primary.
        if (getCurrentFragment() != object) {
            currentFragment = ((Fragment) object);
        }
        // Always called, even when the fragment is unchanged, so the base adapter still receives
        // every primary-item update.
        super.setPrimaryItem(container, position, object);
    }

    /**
     * Get the current fragment
     */
    public Fragment getCurrentFragment() {
        return currentFragment;
    }
}
