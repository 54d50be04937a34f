/*
 * Checks what an app start does against the content server: the services it starts, the songs and
 * other data it stores, and that the launcher opens the home screen with two featured pages. A
 * second test stops the server, reruns the featured fetch and expects the stored featured items
 * and the already-open home pager to fall back to one default item.
 */
package in.nortavan.bbmovie;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import in.jaltano.bb.service.BBMusicService;
import in.nortavan.bbmovie.activity.HomeActivity;
import in.nortavan.bbmovie.asynctask.GetFeaturedAsynctask;
import in.nortavan.bbmovie.dto.Featured;
import in.nortavan.bbmovie.dto.Song;
import in.nortavan.bbmovie.manager.DbManager;
import java.util.ArrayList;
import java.util.List;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @BeforeClass
    public static void startServer() {
        TestSupport.startServer();
    }

    @Test
    public void launcherOpensHomeWithTheContentTheStartFetched() throws Exception {
        TestSupport.finishBackgroundWork();
        Application app = RuntimeEnvironment.getApplication();
        List<String> started = new ArrayList<>();
        // Empties the started-service queue, recording the component class for explicit intents
        // and the action for implicit ones.
        for (Intent intent; (intent = shadowOf(app).getNextStartedService()) != null; ) {
            started.add(intent.getComponent() != null ? intent.getComponent().getClassName() : intent.getAction());
        }
        assertTrue(started.toString(), started.contains(BBMusicService.class.getName()));
        assertTrue(started.toString(), started.contains("com.google.android.c2dm.intent.REGISTER"));

        List<Long> songIds = new ArrayList<>();
        for (Song song : BBApplication.getInstance().getSongs()) {
            songIds.add(song.getSongId());
        }
        // The other tests pick songs by position and rely on this order.
        assertEquals("[6, 7, 8, 9]", songIds.toString());
        assertEquals(R.raw.ringtone_6, BBApplication.getInstance().getSongs().get(0).getRingtoneFileId());
        // A song without its own clip has ringtone file id 0, which SongsTest reads as "not
        // available".
        assertEquals(0, BBApplication.getInstance().getSongs().get(2).getRingtoneFileId());
        assertTrue(BBApplication.getInstance().getCallerTunes().get(0).isCallerTune());
        DbManager db = DbManager.getInstance(app);
        assertEquals(3, db.getVideos().size());
        assertEquals(2, db.getVideosByGroupId(1).size());
        // One gallery listed in two groups is stored once per group.
        assertEquals("a gallery in two groups has a row in each", 6, db.getGallerys().size());
        assertEquals(3, db.getStars().size());
        assertEquals(2, db.getMovieInfos().size());
        assertEquals(2, db.getCallerTones().size());

        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(HomeActivity.class.getName(), launch.getComponent().getClassName());
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, launch).setup().get();
        assertEquals(2, ((ViewPager) home.findViewById(R.id.viewPager)).getAdapter().getCount());
    }

    @Test
    public void withTheServerDownHomeRefreshesToTheDefaultFeaturedItem() throws Exception {
        TestSupport.finishBackgroundWork();
        // Home is built before the server stops, so its pager must update to the refreshed data.
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // startServer returns the running server; it is started again in finally so later tests
        // still reach it even if this one fails.
        TestSupport.startServer().stop();
        try {
            new GetFeaturedAsynctask(RuntimeEnvironment.getApplication()).execute();
            TestSupport.finishBackgroundWork();
        } finally {
            TestSupport.startServer();
        }
        List<Featured> featureds = DbManager.getInstance(home).getFeatureds();
        assertEquals(1, featureds.size());
        assertEquals("uiusiVTXwtw", featureds.get(0).getVideoId());
        // The open home screen now shows one page instead of the two seen with the server up.
        assertEquals(1, ((ViewPager) home.findViewById(R.id.viewPager)).getAdapter().getCount());
    }
}
