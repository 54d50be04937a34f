/*
 * Tests the songs screen: tapping a row plays that song through the music service and shows the
 * bottom bar, an unsubscribed user hits a subscribe dialog, and the ringtone and caller-tune icons
 * open their dialogs or show a toast. open drains start-up work, creates the service with media
 * info for every song and clip, builds the activity and only afterwards writes the
 * AUDIO_SUBSCRIBED preference, with "yes" or null. tap creates a fresh row view from the adapter
 * rather than using an on-screen child, clicks one of its views and runs the main looper. Cover
 * downloads started by chosen songs are awaited after each test.
 */
package in.nortavan.bbmovie;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.*;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.telephony.SmsManager;
import android.view.View;
import android.widget.*;
import in.jaltano.bb.service.BBMusicService;
import in.nortavan.bbmovie.activity.SongsActivity;
import in.nortavan.bbmovie.activity.WebViewActivity;
import in.nortavan.bbmovie.utils.Constants;
import java.io.File;
import java.nio.file.*;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;

@RunWith(RobolectricTestRunner.class)
public class SongsTest {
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
     * The preference is written after the activity is built, so the screen has to read it when a
     * row is tapped.
     */
    private void open(String subscribed) throws Exception {
        TestSupport.finishBackgroundWork();
        service = TestSupport.startMusicService();
        activity = Robolectric.buildActivity(SongsActivity.class).setup().get();
        setSubscribed(subscribed);
    }

    private void setSubscribed(String value) {
        PreferenceManager.getDefaultSharedPreferences(activity).edit().putString(Constants.AUDIO_SUBSCRIBED, value).commit();
    }

    /**
     * Passing null as convertView builds a new row each time, so clicks act on a freshly bound
     * view for that position.
     */
    private View tap(int row, int id) {
        ListView list = (ListView) activity.findViewById(R.id.listview);
        View view = list.getAdapter().getView(row, null, list);
        view.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return view;
    }

    private static String text(View parent, Object tag) {
        return ((TextView) parent.findViewWithTag(tag)).getText().toString();
    }

    private long songId() {
        return service.getSong().getSongId();
    }

    @Test
    public void tapOnASongPlaysItThroughTheServiceAndTheBarShowsIt() throws Exception {
        open("yes");
        View bar = activity.findViewById(R.id.playerL);
        // The bar stays hidden until a song has been chosen; row 1 is song id 7.
        assertEquals(View.GONE, bar.getVisibility());
        assertEquals("Lanterns in the Rain", text(tap(1, R.id.mainL), "title"));
        assertEquals(7L, songId());
        assertTrue(service.getMediaPlayer().isPlaying());
        assertEquals(View.VISIBLE, bar.getVisibility());
        assertEquals("Lanterns in the Rain", text(bar, "title"));
        assertEquals("Dev Marlo", text(bar, "artist"));
    }

    @Test
    public void thirdTapShowsTheSubscribeDialogWhoseButtonsOpenThePagesAndSubscribe() throws Exception {
        open(null);
        // Without a subscription the first two taps play, while the third shows the subscribe
        // dialog and leaves song id 7 playing.
        tap(0, R.id.mainL);
        tap(1, R.id.mainL);
        tap(2, R.id.mainL);
        assertEquals(7L, songId());
        Intent page = subscribeVia(R.id.fbButton);
        assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("https://www.facebook.com/examplemusic/?fref=ts", page.getStringExtra("imageUrl"));
        // After the dialog the service is not playing.
        assertFalse(service.isPlaying());
        // Once subscribed, the same row plays its song (id 8).
        tap(2, R.id.mainL);
        assertEquals(8L, songId());

        // With the preference cleared again the very next tap shows the dialog, so the earlier
        // taps still count and the song stays id 8.
        setSubscribed(null);
        tap(3, R.id.mainL);
        Intent market = subscribeVia(R.id.rateUsButton);
        assertEquals(Intent.ACTION_VIEW, market.getAction());
        assertEquals(Constants.APP_LINK, market.getDataString());
        assertEquals(8L, songId());
    }

    /**
     * Checks the dialog title, clicks one of its buttons and expects the dialog closed and the
     * preference to hold the key constant itself as its value; returns the activity the button
     * started.
     */
    private Intent subscribeVia(int buttonId) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("Subscribe!", ((TextView) dialog.findViewById(R.id.titleTextView)).getText());
        dialog.findViewById(buttonId).performClick();
        assertFalse(dialog.isShowing());
        assertEquals(Constants.AUDIO_SUBSCRIBED, PreferenceManager.getDefaultSharedPreferences(activity)
                .getString(Constants.AUDIO_SUBSCRIBED, null));
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void ringtoneYesCopiesTheClipAndSetsTheDefaultRingtone() throws Exception {
        open("yes");
        // Row 0 (id 6) has the ringtone_6 raw clip; choosing yes must copy its exact bytes to
        // external storage.
        tap(0, R.id.ringtonIV);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("Do you want to set 'Morning Over the River' as your ringtone?",
                ((TextView) dialog.findViewById(R.id.messageTextView)).getText());
        dialog.findViewById(R.id.firstButton).performClick();
        File copy = new File(Environment.getExternalStorageDirectory(), "examplemusic/examplemusic.mp3");
        assertArrayEquals(Files.readAllBytes(Paths.get("src/main/res/raw/ringtone_6.wav")), Files.readAllBytes(copy.toPath()));
        // The default ringtone must point to an entry under the media store URI for the copied
        // file's path.
        assertTrue(RingtoneManager.getActualDefaultRingtoneUri(activity, RingtoneManager.TYPE_RINGTONE).toString()
                .startsWith(MediaStore.Audio.Media.getContentUriForPath(copy.getPath()) + "/"));

        // Row 2 has ringtone file id 0 per StartTest, so both icons only show a "not available"
        // toast.
        tap(2, R.id.ringtonIV);
        assertEquals("Ringtone not available.", ShadowToast.getTextOfLatestToast());
        tap(2, R.id.callerIV);
        assertEquals("Caller tune not available.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void callerIconDialsTheAirtelCodeAndTextsTheBsnlCode() throws Exception {
        open("yes");
        // Row 1's caller icon lists operators; the first one starts ACTION_CALL on a code whose
        // '*' and '#' are escaped with Uri.encode.
        Intent call = pickOperator(0, "Airtel");
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:" + Uri.encode("*678*1002#"), call.getDataString());

        // The fourth operator sends a text message instead, so no activity is started.
        assertNull(pickOperator(3, "BSNL"));
        assertEquals("56700", shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams().getDestinationAddress());
        assertEquals("BT 4002", shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams().getText());
    }

    /**
     * The position must match the operator name at that index of the dialog's list; clicking it
     * must close the dialog.
     */
    private Intent pickOperator(int position, String name) {
        tap(1, R.id.callerIV);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ListView operators = dialog.findViewById(R.id.listView1);
        assertEquals(name, operators.getAdapter().getItem(position));
        shadowOf(operators).performItemClick(position);
        assertFalse(dialog.isShowing());
        return shadowOf(activity).getNextStartedActivity();
    }
}
