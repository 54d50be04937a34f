/*
 * Robolectric tests of the caller-tunes screen against the local test server, which is started
 * once for the class. open() finishes leftover background work, starts the music service and
 * builds the activity, in that order. tap() clicks a view inside a list row and then drains the
 * main looper, so posted updates land before the asserts. One test checks that a clip plays
 * without previous and next buttons until a full song is switched in. The other walks through the
 * ringtone copy, the operator-code SMS and the subscribe dialog that stops the third tap.
 */
package in.nortavan.bbmovie;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.*;
import android.telephony.SmsManager;
import android.view.View;
import android.widget.*;
import in.jaltano.bb.service.BBMusicService;
import in.nortavan.bbmovie.activity.CallerTunesActivity;
import java.io.File;
import java.nio.file.*;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class CallerTunesTest {
    private BBMusicService service;
    private CallerTunesActivity activity;

    /**
     * Runs after every test so the cover fetches that test started are finished before the next
     * one begins.
     */
    @After
    public void finishCoverFetches() throws InterruptedException {
        TestSupport.finishCoverFetches();
    }

    @BeforeClass
    public static void startServer() {
        TestSupport.startServer();
    }

    private void open() throws Exception {
        TestSupport.finishBackgroundWork();
        service = TestSupport.startMusicService();
        activity = Robolectric.buildActivity(CallerTunesActivity.class).setup().get();
    }

    private void tap(int row, int id) {
        ListView list = (ListView) activity.findViewById(R.id.listview);
        // getView with a null convertView builds a fresh row, and the click reaches the listener
        // that the adapter set on it.
        list.getAdapter().getView(row, null, list).findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void tapPlaysTheClipWithPreviousAndNextHidden() throws Exception {
        open();
        tap(0, R.id.mainL);
        assertTrue(service.getSong().isCallerTune());
        assertTrue(service.getMediaPlayer().isPlaying());
        // While a clip plays, the service has also left the foreground state.
        assertTrue(shadowOf(service).isForegroundStopped());
        assertEquals("Morning Over the River (clip)", ((TextView) activity.findViewById(R.id.playerL).findViewWithTag("title")).getText());
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.previousIV).getVisibility());
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.nextIV).getVisibility());

        // Switching to the first song of the application's list brings back both buttons; idle()
        // is needed so the posted UI update runs first.
        service.switchSong(BBApplication.getInstance().getSongs().get(0));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.previousIV).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.nextIV).getVisibility());
    }

    @Test
    public void ringtoneAndOperatorCodesThenTheGateOnTheThirdTap() throws Exception {
        open();
        tap(1, R.id.ringtonIV);
        // Confirming the ringtone dialog copies the raw resource, and the copy must match it byte
        // for byte.
        ShadowDialog.getLatestDialog().findViewById(R.id.firstButton).performClick();
        File copy = new File(Environment.getExternalStorageDirectory(), "ringtones/ringtone.mp3");
        assertArrayEquals(Files.readAllBytes(Paths.get("src/main/res/raw/ringtone_7.wav")), Files.readAllBytes(copy.toPath()));

        tap(1, R.id.callerIV);
        ListView list = ShadowDialog.getLatestDialog().findViewById(R.id.listView1);
        assertEquals("Aircel", list.getAdapter().getItem(5));
        // Picking item 5 of the operator list sends an SMS, whose address and text the next
        // asserts pin.
        shadowOf(list).performItemClick(5);
        assertEquals("53000", shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams().getDestinationAddress());
        assertEquals("CT 6002", shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams().getText());

        tap(0, R.id.mainL);
        // The third tap on the screen plays nothing and opens the subscribe dialog instead.
        assertNull(service.getSong());
        ShadowDialog.getLatestDialog().findViewById(R.id.subscribeYouTubeButton).performClick();
        assertEquals("https://www.youtube.com/user/examplemusiclabel",
                shadowOf(activity).getNextStartedActivity().getStringExtra("imageUrl"));
        // Once the dialog's button has opened the channel page, the next tap plays the clip.
        tap(0, R.id.mainL);
        assertEquals("Morning Over the River (clip)", service.getSong().getTitle());
    }
}
