/*
 * Shows gallery groups as pager tabs. The adapter is built with the arguments 3 and 1, both here
 * and in refreshAdapter.
 */
package in.nortavan.bbmovie.activity;

import android.os.Bundle;
import android.support.v4.view.ViewPager;

import in.nortavan.bbmovie.R;
import in.nortavan.bbmovie.adapter.ViewPagerAdapter;
import in.nortavan.bbmovie.utils.Utils;

/**
 * Gallery groups in tabs, one grid per group.
 */
public class GalleryListActivity extends BaseActivity {

    private ViewPager pager;

    @Override
    protected void onResume() {
        super.onResume();
        Utils.startTracker("GalleryListActivity");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gallery_list);
        setToolBar(getResources().getString(R.string.gallery), false);
        initMusicPlayerView();

        pager = (ViewPager) findViewById(R.id.pager);
        pager.setAdapter(new ViewPagerAdapter(getSupportFragmentManager(), 3, 1));
    }

    /**
     * Replaces the adapter so every tab reloads, then returns to the tab that was selected. The
     * position must be read first because setAdapter moves the pager back to page 0.
     */
    public void refreshAdapter() {
        int currentItem = pager.getCurrentItem();
        pager.setAdapter(new ViewPagerAdapter(getSupportFragmentManager(), 3, 1));
        pager.setCurrentItem(currentItem);
    }
}
