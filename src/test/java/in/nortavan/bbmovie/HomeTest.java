/*
 * Robolectric tests of HomeActivity: each button's target screen, the featured pager, the exit
 * dialog, the ad timing and the page timer's lifetime. openHome drains background work and builds
 * a fresh Home for each test, against the local server. Helpers find java.util.Timer threads by
 * their default "Timer-" names and count interstitial requests from log lines tagged "unity".
 * sendAdBroadcast advances the main looper's clock by one ad interval.
 */
package in.nortavan.bbmovie;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;
import in.nortavan.bbmovie.activity.AboutUsActivity;
import in.nortavan.bbmovie.activity.AudioLaunchActivity;
import in.nortavan.bbmovie.activity.CallerTunesActivity;
import in.nortavan.bbmovie.activity.CastActivity;
import in.nortavan.bbmovie.activity.ForumListActivity;
import in.nortavan.bbmovie.activity.GalleryListActivity;
import in.nortavan.bbmovie.activity.HomeActivity;
import in.nortavan.bbmovie.activity.SettingActivity;
import in.nortavan.bbmovie.activity.SocialActivity;
import in.nortavan.bbmovie.activity.SongsActivity;
import in.nortavan.bbmovie.activity.VideosActivity;
import in.nortavan.bbmovie.utils.Constants;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.TimeUnit;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    private HomeActivity home;

    @BeforeClass
    public static void startServer() {
        TestSupport.startServer();
    }

    @Before
    public void openHome() throws Exception {
        TestSupport.finishBackgroundWork();
        home = Robolectric.buildActivity(HomeActivity.class).setup().get();
    }

    @Test
    public void eachHomeButtonOpensItsScreen() {
        // Each pair is a button id and the activity it must start.
        Object[][] buttons = {
            {R.id.songsButton, SongsActivity.class}, {R.id.videosButton, VideosActivity.class},
            {R.id.galleryButton, GalleryListActivity.class}, {R.id.callerTuneButton, CallerTunesActivity.class},
            {R.id.castCrewButton, CastActivity.class}, {R.id.socialButton, SocialActivity.class},
            {R.id.fanButton, ForumListActivity.class}, {R.id.settingButton, SettingActivity.class},
            {R.id.audioButton, AudioLaunchActivity.class}, {R.id.infoIcon, AboutUsActivity.class}};
        for (Object[] button : buttons) {
            home.findViewById((Integer) button[0]).performClick();
            // getNextStartedActivity removes the intent it returns, so each click is checked on
            // its own.
            assertEquals(((Class<?>) button[1]).getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        }
        home.findViewById(R.id.shareButton).performClick();
        Intent chooser = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // Share wraps an intent whose text is the app link in a chooser, while rate views that
        // link directly.
        assertEquals(Constants.APP_LINK, ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT));
        home.findViewById(R.id.rateButton).performClick();
        Intent rate = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        assertEquals(Constants.APP_LINK, rate.getDataString());

        AboutUsActivity about = Robolectric.buildActivity(AboutUsActivity.class).setup().get();
        assertEquals(about.getString(R.string.about_text), ((TextView) about.findViewById(R.id.aboutTV)).getText().toString());
    }

    @Test
    public void featuredVideoPagePlaysAndHoldsThePager() {
        ViewPager pager = (ViewPager) home.findViewById(R.id.viewPager);
        assertEquals(2, pager.getAdapter().getCount());
        View play = null;
        // Only the pages built so far are children of the pager; the one whose play icon is
        // visible is the video page.
        for (int i = 0; i < pager.getChildCount(); i++) {
            View candidate = pager.getChildAt(i).findViewById(R.id.featuredPlayIV);
            if (candidate.getVisibility() == View.VISIBLE) {
                play = candidate;
            }
        }
        assertFalse(home.youTubePlaying);
        play.performClick();
        assertTrue(home.youTubePlaying);
    }

    @Test
    public void backAsksBeforeExitAndYesEndsTheApp() {
        home.onBackPressed();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("Exit!", ((TextView) dialog.findViewById(R.id.titleTextView)).getText().toString());
        // With activity checks on, a share that finds no app shows a toast, and the checks are
        // turned back off after the first button.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        dialog.findViewById(R.id.shareOnButton).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(false);
        assertEquals("Whatsapp have not been installed.", ShadowToast.getTextOfLatestToast());
        dialog.findViewById(R.id.shareOnFBButton).performClick();
        assertEquals("Facebook have not been installed.", ShadowToast.getTextOfLatestToast());
        dialog.findViewById(R.id.rateUsButton).performClick();
        assertEquals(Constants.APP_LINK, shadowOf(home).getNextStartedActivity().getDataString());
        // This button opens a chooser and closes the dialog, but Home stays open; only firstButton
        // finishes it.
        dialog.findViewById(R.id.seconButton).performClick();
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(home).getNextStartedActivity().getAction());
        assertFalse(dialog.isShowing());
        assertFalse(home.isFinishing());

        home.onBackPressed();
        ShadowDialog.getLatestDialog().findViewById(R.id.firstButton).performClick();
        assertTrue(home.isFinishing());
    }

    @Test
    public void everySecondAdIntervalAsksForAnInterstitialUnlessAVideoPlays() {
        // Two intervals while a video plays request nothing, and the third, after it stops, still
        // requests nothing. Only the fourth makes a request.
        home.setYouTubePlaying(true);
        sendAdBroadcast();
        sendAdBroadcast();
        home.setYouTubePlaying(false);
        sendAdBroadcast();
        assertEquals(0, interstitialRequests());
        sendAdBroadcast();
        assertEquals(1, interstitialRequests());
        assertFalse("its failed load leaves Home open", home.isFinishing());
    }

    @Test
    public void closingHomeStopsItsPageTimer() throws Exception {
        // Timer threads that existed before setup are removed, leaving just the one Home starts;
        // after destroy, it must end within 5 seconds.
        Set<Thread> timers = timerThreads();
        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class).setup();
        Set<Thread> started = timerThreads();
        started.removeAll(timers);
        assertEquals(1, started.size());
        controller.pause().stop().destroy();
        Thread timer = started.iterator().next();
        timer.join(5000);
        assertFalse(timer.isAlive());
    }

    private static Set<Thread> timerThreads() {
        Set<Thread> timers = new HashSet<>();
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if (thread.getName().startsWith("Timer-")) {
                timers.add(thread);
            }
        }
        return timers;
    }

    private static long interstitialRequests() {
        // Counts log entries tagged "unity" whose message is exactly "UX_INTERSTITIAL called".
        return ShadowLog.getLogsForTag("unity").stream().filter(log -> log.msg.equals("UX_INTERSTITIAL called")).count();
    }

    /** The app's own broadcast, sent once the main looper's clock passes one interval. */
    private static void sendAdBroadcast() {
        ShadowLooper.idleMainLooper(Constants.AD_BROADCAST_INTERVAL, TimeUnit.MILLISECONDS);
    }
}
