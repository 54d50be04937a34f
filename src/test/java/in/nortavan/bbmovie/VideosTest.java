/*
 * Robolectric tests for the screens that the home screen's video and audio buttons open. They
 * check the tab titles and rows, which video the embedded player was asked to play, that the music
 * service stops meanwhile, and how back presses, sharing and a channel-opening gate behave. Each
 * test reaches its screen through open. The list, row, title and tap helpers then address a tab's
 * rows by page and position, and player reads the player held by the fragment in youtubeContainer.
 */
package in.nortavan.bbmovie;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import com.google.android.youtube.player.YouTubePlayerSupportFragment;
import in.jaltano.bb.service.BBMusicService;
import in.nortavan.bbmovie.activity.AudioLaunchActivity;
import in.nortavan.bbmovie.activity.BaseActivity;
import in.nortavan.bbmovie.activity.HomeActivity;
import in.nortavan.bbmovie.activity.VideosActivity;
import in.nortavan.bbmovie.activity.WebViewActivity;
import in.nortavan.bbmovie.fragment.VideoListViewFragment;
import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class VideosTest {

    @After
    public void finishCoverFetches() throws InterruptedException {
        TestSupport.finishCoverFetches();
    }

    @BeforeClass
    public static void startServer() {
        TestSupport.startServer();
    }

    @Test
    public void videosButtonOpensTwoTabsAndATappedVideoPlaysWithTheMusicPaused() throws Exception {
        TestSupport.finishBackgroundWork();
        BBMusicService music = playFirstSong();
        VideosActivity videos = open(R.id.videosButton, VideosActivity.class);
        ViewPager pager = (ViewPager) videos.findViewById(R.id.pager);
        // Page 0 holds the song videos and page 1 the trailers, and list, title and tap use those
        // indices.
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals("Song videos", pager.getAdapter().getPageTitle(0));
        assertEquals("Trailers & Promos", pager.getAdapter().getPageTitle(1));
        assertEquals("Official trailer", title(videos, 1, 0));
        assertEquals(1, list(videos, 1).getAdapter().getCount());
        assertEquals(2, list(videos, 0).getAdapter().getCount());
        assertEquals("Lanterns in the Rain - video song", title(videos, 0, 1));

        // Tapping song row 1 loads its video into the player and shows the container, so the music
        // playing since playFirstSong must stop.
        tap(videos, 0, 1, R.id.mainL);
        View container = videos.findViewById(R.id.youtubeContainer);
        assertEquals(View.VISIBLE, container.getVisibility());
        YouTubePlayerSupportFragment.StandInPlayer player = player(videos);
        assertEquals("Lm8cR2yUa5K", player.getVideoId());
        assertTrue(videos.youTubePlaying);
        assertFalse(music.isPlaying());

        // The first back press only closes the player: the container is GONE, the player is
        // paused, youTubePlaying is false and the activity stays. Only the second press finishes
        // the activity.
        videos.onBackPressed();
        assertEquals(View.GONE, container.getVisibility());
        assertFalse(player.isPlaying());
        assertFalse(videos.youTubePlaying);
        assertFalse(videos.isFinishing());
        videos.onBackPressed();
        assertTrue(videos.isFinishing());
    }

    @Test
    public void sharingCountsTowardsTheGateWhoseThirdTapOpensTheChannelOnce() throws Exception {
        TestSupport.finishBackgroundWork();
        VideosActivity videos = open(R.id.videosButton, VideosActivity.class);
        // Sharing counts as gate tap 1. It starts a chooser wrapping a send intent whose text is
        // the trailer's watch URL.
        tap(videos, 1, 0, R.id.shareIV);
        Intent chooser = shadowOf(videos).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("https://www.youtube.com/watch?v=Qx7bN2kLm4A", send.getStringExtra(Intent.EXTRA_TEXT));
        tap(videos, 0, 0, R.id.mainL);
        assertEquals("Hv3pT9wQz1E", player(videos).getVideoId());

        // Tap 3 opens the channel in WebViewActivity, with its URL under the imageUrl extra,
        // instead of playing the trailer, so the player still holds the song video from tap 2.
        tap(videos, 1, 0, R.id.mainL);
        Intent channel = shadowOf(videos).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), channel.getComponent().getClassName());
        assertEquals("https://www.youtube.com/user/examplemusic", channel.getStringExtra("imageUrl"));
        assertEquals("Hv3pT9wQz1E", player(videos).getVideoId());

        // Tap 4 starts no activity, so the channel opens only once, and this time the trailer
        // plays.
        tap(videos, 1, 0, R.id.mainL);
        assertNull(shadowOf(videos).getNextStartedActivity());
        assertEquals("Qx7bN2kLm4A", player(videos).getVideoId());
    }

    @Test
    public void audioButtonOpensTheAudioLaunchVideoWithTheMusicPaused() throws Exception {
        TestSupport.finishBackgroundWork();
        BBMusicService music = playFirstSong();
        AudioLaunchActivity launch = open(R.id.audioButton, AudioLaunchActivity.class);
        assertEquals("uiusiVTXwtw", player(launch).getVideoId());
        assertTrue(launch.youTubePlaying);
        assertFalse(music.isPlaying());
    }

    /**
     * Idling the main looper lets work posted during switchSong run before isPlaying is checked.
     */
    private static BBMusicService playFirstSong() {
        BBMusicService music = TestSupport.startMusicService();
        music.switchSong(BBApplication.getInstance().getSongs().get(0));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(music.isPlaying());
        return music;
    }

    /**
     * Robolectric only records the intent the click starts. This helper checks that the intent
     * targets the expected screen and then builds that screen from the same intent, so the screen
     * sees the extras the home screen put there.
     */
    private static <T extends Activity> T open(int button, Class<T> screen) {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.findViewById(button).performClick();
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        T activity = Robolectric.buildActivity(screen, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /**
     * The pager's fragments are matched by their "position" argument rather than by list order. An
     * AssertionError carrying the page is thrown if no such fragment is attached.
     */
    private static ListView list(VideosActivity videos, int page) {
        for (Fragment f : videos.getSupportFragmentManager().getFragments()) {
            if (f instanceof VideoListViewFragment && f.getArguments().getInt("position") == page) {
                return (ListView) f.getView().findViewById(R.id.videoListView);
            }
        }
        throw new AssertionError(page);
    }

    /**
     * getView is given no view to reuse, so this is a freshly built row and not the one on screen.
     * Clicks on it depend on the listeners getView attaches.
     */
    private static View row(VideosActivity videos, int page, int position, int id) {
        ListView list = list(videos, page);
        return list.getAdapter().getView(position, null, list).findViewById(id);
    }

    private static String title(VideosActivity videos, int page, int position) {
        return ((TextView) row(videos, page, position, R.id.titleTV)).getText().toString();
    }

    /**
     * Idling after the click lets work that the click posted to the main thread finish before the
     * caller asserts.
     */
    private static void tap(VideosActivity videos, int page, int position, int id) {
        row(videos, page, position, id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static YouTubePlayerSupportFragment.StandInPlayer player(BaseActivity activity) {
        Fragment f = activity.getSupportFragmentManager().findFragmentById(R.id.youtubeContainer);
        return ((YouTubePlayerSupportFragment) f).getPlayer();
    }
}
