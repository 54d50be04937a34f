package in.nortavan.bbmovie;

import static java.util.concurrent.TimeUnit.SECONDS;
import static org.robolectric.Shadows.shadowOf;

import android.os.AsyncTask;
import android.os.Looper;
import java.util.concurrent.FutureTask;

/** Waits for the app's AsyncTasks (one serial executor) and runs what they post to the main looper. */
public final class TestSupport {
    private TestSupport() {
    }

    public static void finishBackgroundWork() throws Exception {
        for (int i = 0; i < 3; i++) {
            FutureTask<Void> marker = new FutureTask<>(() -> null);
            AsyncTask.SERIAL_EXECUTOR.execute(marker);
            marker.get(30, SECONDS);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
