/*
 * Robolectric tests of the gallery, from Home's button to the full-screen viewer. WallpaperManager
 * is replaced by RecordingWallpaperManager, so the wallpaper can be checked by bitmap identity.
 * The first test goes from the three-tab list to a tapped image and checks the viewer's position
 * and share text. The second opens the viewer directly and tries the like link, the download and
 * set-as-wallpaper. await() polls because the image loader runs on its own threads, which idling
 * the main looper alone does not wait for.
 */
package in.nortavan.bbmovie;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.WallpaperManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.widget.GridView;
import android.widget.ImageView;
import in.nortavan.bbmovie.activity.GalleryActivity;
import in.nortavan.bbmovie.activity.GalleryListActivity;
import in.nortavan.bbmovie.activity.HomeActivity;
import in.nortavan.bbmovie.activity.WebViewActivity;
import in.nortavan.bbmovie.adapter.ImagePagerAdapter;
import in.nortavan.bbmovie.adapter.ViewPagerAdapter;
import com.nostra13.universalimageloader.core.ImageLoader;
import in.nortavan.bbmovie.utils.Constants;
import java.io.File;
import java.util.function.BooleanSupplier;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = GalleryTest.RecordingWallpaperManager.class)
public class GalleryTest {

    /** The host's wallpaper service: keeps the bitmap it was given. */
    @Implements(WallpaperManager.class)
    public static class RecordingWallpaperManager {
        /**
         * This is static so the test can read the bitmap after the shadow call; the second test
         * clears it first so a stale value cannot pass.
         */
        static Bitmap wallpaper;

        @Implementation
        protected int setBitmap(Bitmap bitmap, Rect visibleCropHint, boolean allowBackup, int which) {
            wallpaper = bitmap;
            return 1;
        }
    }

    @BeforeClass
    public static void startServer() {
        TestSupport.startServer();
    }

    @Test
    public void galleryButtonOpensThreeTabsAndATappedImageOpensTheViewerAtIt() throws Exception {
        TestSupport.finishBackgroundWork();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.findViewById(R.id.galleryButton).performClick();
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(GalleryListActivity.class.getName(), intent.getComponent().getClassName());
        GalleryListActivity list = Robolectric.buildActivity(GalleryListActivity.class, intent).setup().get();
        ViewPager pager = (ViewPager) list.findViewById(R.id.pager);
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals("Events", pager.getAdapter().getPageTitle(2));
        // Selecting tab 1 and idling creates that tab's fragment, so its grid can be read.
        pager.setCurrentItem(1);
        shadowOf(Looper.getMainLooper()).idle();
        GridView grid = (GridView) ((ViewPagerAdapter) pager.getAdapter()).getCurrentFragment().getView()
                .findViewById(R.id.galleryGridView);
        assertEquals(2, grid.getAdapter().getCount());
        grid.performItemClick(grid.getAdapter().getView(1, null, grid), 1, 1);

        Intent open = shadowOf(list).getNextStartedActivity();
        assertEquals(GalleryActivity.class.getName(), open.getComponent().getClassName());
        // Tapping position 1 sends DATA 1 and SUB_DATA 2, and the viewer opens on item 1 of the
        // tab's two images.
        assertEquals(1, open.getIntExtra("DATA", -1));
        assertEquals(2, open.getIntExtra("SUB_DATA", -1));
        GalleryActivity viewer = Robolectric.buildActivity(GalleryActivity.class, open).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ViewPager images = (ViewPager) viewer.findViewById(R.id.pager);
        assertEquals(2, images.getAdapter().getCount());
        assertEquals(1, images.getCurrentItem());
        viewer.findViewById(R.id.galleryShareIcon).performClick();
        Intent send = shadowOf(viewer).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        // The share text is the server's file URL for image 203.
        assertEquals(Constants.SERVER_URL + "file/203", send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void viewerDownloadsLikesAndSetsTheShownImageAsWallpaper() throws Exception {
        TestSupport.finishBackgroundWork();
        RecordingWallpaperManager.wallpaper = null;
        Intent open = new Intent().putExtra("DATA", 5).putExtra("SUB_DATA", 3);
        GalleryActivity viewer = Robolectric.buildActivity(GalleryActivity.class, open).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ViewPager images = (ViewPager) viewer.findViewById(R.id.pager);
        assertEquals(1, images.getCurrentItem());

        viewer.findViewById(R.id.galleryLikeUsText).performClick();
        Intent like = shadowOf(viewer).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), like.getComponent().getClassName());
        // "Like" opens WebViewActivity with the page link in the "imageUrl" extra.
        assertEquals("https://www.facebook.com/ExampleDirector/?fref=ts", like.getStringExtra("imageUrl"));

        viewer.findViewById(R.id.galleryDownloadIcon).performClick();
        // The download runs off the main thread, so the test waits for its toast; the file is
        // named after image 205 in Pictures under the app's name.
        await(() -> ShadowToast.getLatestToast() != null);
        assertEquals("Image saved.", ShadowToast.getTextOfLatestToast());
        File saved = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                viewer.getString(R.string.app_name) + "/205.jpg");
        assertTrue(saved.getPath(), saved.length() > 0);

        ImageView shown = (ImageView) ((ImagePagerAdapter) images.getAdapter()).getCurrentFragment().getView()
                .findViewById(R.id.fullImageIV);
        // The test waits until the loader has no pending load for this view, so its drawable is
        // the final bitmap that the wallpaper must be.
        await(() -> ImageLoader.getInstance().getLoadingUriForView(shown) == null);
        viewer.findViewById(R.id.setWallpaperIcon).performClick();
        TestSupport.finishBackgroundWork();
        assertSame(((BitmapDrawable) shown.getDrawable()).getBitmap(), RecordingWallpaperManager.wallpaper);
        assertEquals("Wallpaper set successfully.", ShadowToast.getTextOfLatestToast());
    }

    /** Runs the main looper until the image loader's threads have done what the test waits for. */
    private static void await(BooleanSupplier done) throws InterruptedException {
        // Waits at most 30 seconds, sleeping 20 ms and then idling the main looper on each round;
        // on timeout it returns quietly and lets the next assert fail.
        for (long end = System.currentTimeMillis() + 30000; !done.getAsBoolean()
                && System.currentTimeMillis() < end; ) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
