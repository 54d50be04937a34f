package in.nortavan.bbmovie;

import static java.util.concurrent.TimeUnit.SECONDS;
import static org.robolectric.Shadows.shadowOf;

import android.os.AsyncTask;
import android.os.Looper;
import bbserver.ContentServer;
import in.jaltano.bb.service.BBMusicService;
import in.nortavan.bbmovie.dto.Song;
import java.util.Map;
import java.util.concurrent.FutureTask;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/** What the tests share: the server replacement, the app's background work and the music service. */
public final class TestSupport {
    private TestSupport() {
    }

    /** Call from @BeforeClass, so that the app's start fetches of every test reach the server. */
    public static ContentServer startServer() {
        return ContentServer.ensureStarted();
    }

    /** Waits for the app's AsyncTasks (one serial executor) and runs what they post to the main looper. */
    public static void finishBackgroundWork() throws Exception {
        for (int i = 0; i < 3; i++) {
            FutureTask<Void> marker = new FutureTask<>(() -> null);
            AsyncTask.SERIAL_EXECUTOR.execute(marker);
            marker.get(30, SECONDS);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** Creates the music service as the host would, with media info for every stored song and clip. */
    public static BBMusicService startMusicService() {
        for (Song song : BBApplication.getInstance().getSongs()) {
            addMedia(song.getStreamUrlRtsp());
        }
        for (Song song : BBApplication.getInstance().getCallerTunes()) {
            addMedia(song.getStreamUrlRtsp());
        }
        return Robolectric.setupService(BBMusicService.class);
    }

    /**
     * Call from @After where a song was chosen: waits for the service's cover downloads and runs
     * the notification refresh they post, so none of it runs in the next test's setup.
     */
    public static void finishCoverFetches() throws InterruptedException {
        for (Map.Entry<Thread, StackTraceElement[]> thread : Thread.getAllStackTraces().entrySet()) {
            for (StackTraceElement frame : thread.getValue()) {
                if (frame.getClassName().startsWith(BBMusicService.class.getName() + "$")) {
                    thread.getKey().join(30000);
                    break;
                }
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void addMedia(String url) {
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(200000, 0));
    }
}
