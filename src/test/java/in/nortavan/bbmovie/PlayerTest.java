/*
 * Drives the music player through the songs screen's bottom bar, the foreground notification's
 * buttons and the media player's info, error and completion callbacks, and checks what the music
 * service plays. Each test first calls play, which drains the app's start-up work, creates the
 * service with media info for every stored song, switches the service to one song and only then
 * builds the songs screen, so the bar starts with a song already chosen. The service and activity
 * fields are set by play and read by the bar, playIcon, click and press helpers, so play must run
 * first. After each test the service's cover downloads are awaited so their notification refresh
 * does not run during the next test's setup.
 */
package in.nortavan.bbmovie;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Looper;
import android.view.View;
import android.widget.*;
import in.jaltano.bb.service.BBMusicService;
import in.nortavan.bbmovie.activity.SongsActivity;
import in.nortavan.bbmovie.dto.Song;
import java.time.Duration;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.ShadowMediaPlayer;

@RunWith(RobolectricTestRunner.class)
public class PlayerTest {
    /**
     * Set by play; notificationButtonsStartTheServiceWithTheirActions replaces it with a fresh
     * service, so press then delivers intents to that new instance.
     */
    private BBMusicService service;
    private SongsActivity activity;

    @After
    public void finishCoverFetches() throws InterruptedException {
        TestSupport.finishCoverFetches();
    }

    @BeforeClass
    public static void startServer() {
        TestSupport.startServer();
    }

    /**
     * The index is a position in the application's song list, whose ids StartTest expects to be 6,
     * 7, 8, 9 in order, so play(3) chooses id 9. The idle before building the activity runs
     * whatever the switch posted to the main looper.
     */
    private void play(int index) throws Exception {
        TestSupport.finishBackgroundWork();
        service = TestSupport.startMusicService();
        service.switchSong(BBApplication.getInstance().getSongs().get(index));
        idle();
        activity = Robolectric.buildActivity(SongsActivity.class).setup().get();
    }

    /**
     * Runs the main looper's pending tasks so posted UI updates and player callbacks have happened
     * before the next assertion.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void click(int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    /**
     * Joins the service's current song id with the title shown in the bar, so one assertion checks
     * that both agree, e.g. "9 Drums at Dusk".
     */
    private String bar() {
        return service.getSong().getSongId() + " " + ((TextView) activity.findViewById(R.id.playerL).findViewWithTag("title")).getText();
    }

    /**
     * Tells the play and pause drawables apart by the resource they were inflated from.
     */
    private int playIcon() {
        return shadowOf(activity.findViewById(R.id.playIV).getBackground()).getCreatedFromResId();
    }

    @Test
    public void barPlaysPausesAndSkipsWithWrapAround() throws Exception {
        // Index 3 is the last song (id 9); next must wrap to the first (id 6), and previous from
        // id 6 must wrap back to id 9.
        play(3);
        assertEquals("9 Drums at Dusk", bar());
        Song firstSong = service.getSong();
        MediaPlayer first = service.getMediaPlayer();
        assertEquals(R.drawable.song_pause_button_bg, playIcon());
        click(R.id.playIV);
        assertEquals(ShadowMediaPlayer.State.PAUSED, shadowOf(first).getState());
        assertEquals(R.drawable.song_play_button_bg, playIcon());
        click(R.id.playIV);
        assertTrue(first.isPlaying());

        // Skipping must release the old player (END state) and clear the playing flag on the song
        // left behind.
        click(R.id.nextIV);
        assertEquals("6 Morning Over the River", bar());
        assertTrue(service.getMediaPlayer().isPlaying());
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(first).getState());
        assertFalse("the song left is no longer marked as playing", firstSong.isPlaying());
        MediaPlayer second = service.getMediaPlayer();
        // Pauses the second player before going back, to check that a paused player is released on
        // skip as well.
        click(R.id.playIV);
        click(R.id.previousIV);
        assertEquals("9 Drums at Dusk", bar());
        assertEquals("a paused player is released too", ShadowMediaPlayer.State.END, shadowOf(second).getState());
    }

    @Test
    public void notificationButtonsStartTheServiceWithTheirActions() throws Exception {
        play(0);
        Application app = RuntimeEnvironment.getApplication();
        assertEquals(101, shadowOf(service).getLastForegroundNotificationId());
        // Inflates the notification's big RemoteViews into a real view so its buttons can be
        // clicked; each click records a started-service intent.
        View big = shadowOf(service).getLastForegroundNotification().bigContentView.apply(app, new FrameLayout(app));
        assertEquals("Morning Over the River", ((TextView) big.findViewById(R.id.status_bar_track_name)).getText());
        // Empties the started-service queue so that press reads only the intent from its own
        // click.
        while (shadowOf(app).getNextStartedService() != null) {
        }
        press(big, R.id.status_bar_prev);
        assertEquals(9L, (long) service.getSong().getSongId());
        press(big, R.id.status_bar_next);
        assertEquals(6L, (long) service.getSong().getSongId());
        // Just after a switch the player is still preparing, so play must wait; the idle lets
        // preparation finish and playback start.
        press(big, R.id.status_bar_play);
        assertFalse("play while preparing waits for the player", service.isPlaying());
        idle();
        assertTrue(service.isPlaying());
        press(big, R.id.status_bar_play);
        assertFalse(service.getMediaPlayer().isPlaying());
        press(big, R.id.status_bar_play);
        assertTrue(service.getMediaPlayer().isPlaying());
        assertFalse(shadowOf(service).isForegroundStopped());
        // Collapse pauses playback and takes the service out of the foreground.
        press(big, R.id.status_bar_collapse);
        assertFalse(service.getMediaPlayer().isPlaying());
        assertTrue(shadowOf(service).isForegroundStopped());

        // A newly created service has no song, so play must leave its player null.
        service = Robolectric.setupService(BBMusicService.class);
        press(big, R.id.status_bar_play);
        assertNull("a restarted service has nothing to play", service.getMediaPlayer());
    }

    /**
     * Clicks a button, takes the next started-service intent, checks it targets the music service
     * and hands it to the current service through onStartCommand with start id 2, because the
     * recorded intent is not delivered by itself.
     */
    private void press(View notification, int id) {
        notification.findViewById(id).performClick();
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(BBMusicService.class.getName(), intent.getComponent().getClassName());
        service.onStartCommand(intent, 0, 2);
    }

    @Test
    public void bufferingShowsTheProgressAndTheEndOfASongPlaysTheNext() throws Exception {
        // Index 1 is id 7, so the end of the song should move on to id 8.
        play(1);
        View progress = activity.findViewById(R.id.playerProgressLL);
        // While buffering the progress view shows and the play button hides; after buffering ends
        // the two swap back.
        for (boolean buffering : new boolean[] {true, false}) {
            shadowOf(service.getMediaPlayer()).invokeInfoListener(buffering
                    ? MediaPlayer.MEDIA_INFO_BUFFERING_START : MediaPlayer.MEDIA_INFO_BUFFERING_END, 0);
            idle();
            assertEquals(buffering ? View.VISIBLE : View.GONE, progress.getVisibility());
            assertEquals(buffering ? View.GONE : View.VISIBLE, activity.findViewById(R.id.playIV).getVisibility());
        }
        // TestSupport gives every clip a 200000 ms duration, so idling 201 seconds passes the end
        // of the song and fires completion.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(201));
        assertEquals("8 The Long Road Home", bar());
        assertTrue(service.getMediaPlayer().isPlaying());
        // A server-died error also moves on to the next song, here from id 8 to id 9.
        shadowOf(service.getMediaPlayer()).invokeErrorListener(MediaPlayer.MEDIA_ERROR_SERVER_DIED, 0);
        idle();
        assertEquals("9 Drums at Dusk", bar());
    }
}
