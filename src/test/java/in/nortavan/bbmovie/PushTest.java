/*
 * Feeds the app the push broadcasts it listens for and checks the results: a registration id
 * stored and sent to the content server, and promotion messages turned into notifications that
 * open the right screen. Background work is drained before each test, and deliver drains it again
 * after broadcasting, because the notification and the server call happen off the main thread. The
 * promotion JSON's type decides the target screen: type 1 with a cover image opens the home screen
 * with a picture, type 2 with a stream value opens the videos screen. The NOTIFICATION_STATE
 * preference set to "off" silences promotions altogether.
 */
package in.nortavan.bbmovie;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import bbserver.ContentServer;
import com.fasterxml.jackson.databind.JsonNode;
import in.jaltano.bb.GCMUtils;
import in.nortavan.bbmovie.activity.HomeActivity;
import in.nortavan.bbmovie.activity.VideosActivity;
import in.nortavan.bbmovie.dto.Promotion;
import java.util.List;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PushTest {

    private Application app;

    @BeforeClass
    public static void startServer() {
        TestSupport.startServer();
    }

    @Before
    public void setUp() throws Exception {
        TestSupport.finishBackgroundWork();
        app = RuntimeEnvironment.getApplication();
    }

    @Test
    public void registrationIdIsKeptAndSentToTheServer() throws Exception {
        // Resets the server before broadcasting, then expects exactly one recorded registration,
        // carrying both the id and the app name.
        ContentServer server = TestSupport.startServer();
        server.reset();
        app.sendBroadcast(new Intent("com.google.android.c2dm.intent.REGISTRATION").putExtra("registration_id", "reg-42"));
        // The registration is sent in the background, so the server only has it after this drain.
        TestSupport.finishBackgroundWork();

        assertEquals("reg-42", GCMUtils.getFromSharedPreference(app, "REG_ID"));
        List<JsonNode> registrations = server.pushRegistrations();
        assertEquals(1, registrations.size());
        assertEquals("reg-42", registrations.get(0).get("registrationId").asText());
        assertEquals(app.getString(R.string.app_name), registrations.get(0).get("appName").asText());
    }

    @Test
    public void promotionsAreNotifiedAndOpenTheirScreenUnlessTurnedOff() throws Exception {
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        deliver("{\"id\":7,\"title\":\"New poster\",\"message\":\"See it now\",\"type\":1,\"coverImageId\":\"201\"}");
        Notification notification = shadowOf(notifications).getAllNotifications().get(0);
        assertEquals("New poster", shadowOf(notification).getContentTitle().toString());
        // The picture is downloaded from the content server using the promotion's coverImageId.
        assertNotNull("the picture from the server", notification.extras.get(Notification.EXTRA_PICTURE));
        Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(HomeActivity.class.getName(), tap.getComponent().getClassName());
        // The tapped intent carries the whole promotion as a serializable extra.
        assertEquals("New poster", ((Promotion) tap.getSerializableExtra("NOTIFICATION_DATA")).getTitle());

        deliver("{\"id\":8,\"title\":\"Trailer\",\"message\":\"Watch\",\"type\":2,\"streamUrl\":\"Qx7bN2kLm4A\"}");
        tap = shadowOf(shadowOf(notifications).getAllNotifications().get(0).contentIntent).getSavedIntent();
        VideosActivity videos = Robolectric.buildActivity(VideosActivity.class, tap).setup().get();
        // Leaving a videos screen that a notification opened starts the home screen with
        // CLEAR_TASK instead of returning to nothing.
        videos.onBackPressed();
        Intent back = shadowOf(videos).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), back.getComponent().getClassName());
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TASK, back.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK);

        // Clears earlier notifications so a count of zero proves that the muted promotion posted
        // none.
        notifications.cancelAll();
        GCMUtils.saveToSharedPreference(app, "NOTIFICATION_STATE", "off");
        deliver("{\"id\":9,\"title\":\"Muted\",\"type\":1,\"coverImageId\":\"201\"}");
        assertEquals(0, shadowOf(notifications).getAllNotifications().size());
    }

    private void deliver(String promotion) throws Exception {
        app.sendBroadcast(new Intent("com.google.android.c2dm.intent.RECEIVE").putExtra("promotion", promotion));
        TestSupport.finishBackgroundWork();
    }
}
