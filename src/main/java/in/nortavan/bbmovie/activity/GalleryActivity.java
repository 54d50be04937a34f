/*
 * Shows the images of one gallery group in a swipeable pager. The launching intent gives the group
 * id under "SUB_DATA" (default 1) and the start index under "DATA" (default 0). The images come
 * from DbManager and the pager opens at that index. Clicks on the share, like, download and
 * wallpaper buttons go to whichever ImageViewFragment is current, along with the same view, so
 * that fragment acts on the image being viewed.
 */
package in.nortavan.bbmovie.activity;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import in.nortavan.bbmovie.R;
import in.nortavan.bbmovie.adapter.ImagePagerAdapter;
import in.nortavan.bbmovie.dto.Gallery;
import in.nortavan.bbmovie.fragment.ImageViewFragment;
import in.nortavan.bbmovie.manager.DbManager;
import in.nortavan.bbmovie.utils.Utils;
import in.nortavan.image.NortavanImage;

import java.util.List;

/**
 * Activity to page through the images of a gallery group
 *
 */
public class GalleryActivity extends BaseActivity implements View.OnClickListener {

    private ImageView galleryLikeUsText;
    private ImageView galleryDownloadIcon;
    private ImageView galleryShareIcon;
    private ViewPager pager;

    @Override
    protected void onResume() {
        super.onResume();
        Utils.startTracker("GalleryActivity");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gallery);
        setToolBar("Image", false);
        initMusicPlayerView();
        // Storage permission is checked on entry, before the user can press download or wallpaper.
        NortavanImage.getInstance().verifyStoragePermissions(this);
        int position = getIntent().getIntExtra("DATA", 0);
        int groupId = getIntent().getIntExtra("SUB_DATA", 1);

        List<Gallery> galleries = DbManager.getInstance(this).getGallerysByGroupId(groupId);
        pager = (ViewPager) findViewById(R.id.pager);
        pager.setAdapter(new ImagePagerAdapter(getSupportFragmentManager(), galleries));
        // This must come after setAdapter, since the pager can only move to a page its adapter
        // provides.
        pager.setCurrentItem(position);

        // setWallpaperIcon comes from BaseActivity and may be null, so the listener is only
        // attached when it exists.
        if (setWallpaperIcon != null) {
            setWallpaperIcon.setOnClickListener(this);
        }
        galleryDownloadIcon = (ImageView) findViewById(R.id.galleryDownloadIcon);
        galleryShareIcon = (ImageView) findViewById(R.id.galleryShareIcon);
        galleryLikeUsText = (ImageView) findViewById(R.id.galleryLikeUsText);

        galleryLikeUsText.setOnClickListener(this);
        galleryShareIcon.setOnClickListener(this);
        galleryDownloadIcon.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The adapter is read at click time, so each button acts on the page showing now rather
        // than the one shown at creation; the cast assumes every page is an ImageViewFragment.
        ImagePagerAdapter imagePagerAdapter = (ImagePagerAdapter) pager.getAdapter();
        ImageViewFragment imageViewFragment = (ImageViewFragment) imagePagerAdapter.getCurrentFragment();
        switch (v.getId()) {
            case R.id.galleryShareIcon:
                imageViewFragment.onClick(galleryShareIcon);
                break;
            case R.id.galleryLikeUsText:
                imageViewFragment.onClick(galleryLikeUsText);
                break;
            case R.id.galleryDownloadIcon:
                imageViewFragment.onClick(galleryDownloadIcon);
                break;
            case R.id.setWallpaperIcon:
                imageViewFragment.onClick(setWallpaperIcon);
                break;
        }
    }
}
