/*
 * Sets up the process and gives shared data access. onCreate stores the singleton and initialises
 * the image loader with default settings. It then starts the app's service and launches three
 * background tasks for movie data, featured items and songs. Finally it requests a GCM
 * registration and starts a repeating ad broadcast on a main-thread handler. The song helpers read
 * rows through DbManager and attach raw ringtone resource ids looked up by song id.
 * getDefaultTracker lazily creates a single analytics tracker.
 */
package in.nortavan.bbmovie;

import android.app.Application;
import android.app.PendingIntent;
import android.content.Intent;
import android.os.Handler;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import in.nortavan.bbmovie.asynctask.GetFeaturedAsynctask;
import in.nortavan.bbmovie.asynctask.GetSongsAsynctask;
import in.nortavan.bbmovie.asynctask.MovieSetupAsynctask;
import in.nortavan.bbmovie.dto.CallerTune;
import in.nortavan.bbmovie.dto.Featured;
import in.nortavan.bbmovie.dto.Song;
import in.nortavan.bbmovie.manager.DbManager;
import in.nortavan.bbmovie.utils.Constants;
import in.nortavan.bbmovie.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class BBApplication extends Application {

    /**
     * Set in onCreate, so getInstance returns null before Application.onCreate has run.
     */
    private static BBApplication instance;
    private Tracker tracker;
    /**
     * The application object is built on the main thread, so this handler, and with it
     * adBroadcast, runs on the main looper.
     */
    private final Handler adHandler = new Handler();
    /** Every interval, the resumed screen's ad receiver gets an AD_BROADCAST, on the main thread. */
    private final Runnable adBroadcast = new Runnable() {
        @Override
        public void run() {
            sendBroadcast(new Intent("AD_BROADCAST"));
            // Reposting itself makes the broadcast repeat every AD_BROADCAST_INTERVAL milliseconds
            // for the life of the process.
            adHandler.postDelayed(this, Constants.AD_BROADCAST_INTERVAL);
        }
    };

    public static BBApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set before the other steps, so any code they run sees a non-null getInstance.
        instance = this;
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
        Utils.startService(this);
        new MovieSetupAsynctask(this).execute();
        new GetFeaturedAsynctask(this).execute();
        new GetSongsAsynctask(this).execute();
        registerForPush();
        // The first ad broadcast comes one interval after start, not immediately.
        adHandler.postDelayed(adBroadcast, Constants.AD_BROADCAST_INTERVAL);
    }

    /**
     * Asks Google Play services for a GCM registration id; it arrives at GCMReceiver.
     */
    private void registerForPush() {
        Intent intent = new Intent("com.google.android.c2dm.intent.REGISTER");
        intent.setPackage("com.google.android.gms");
        // The "app" extra is a PendingIntent that identifies this package to the registration
        // service.
        intent.putExtra("app", PendingIntent.getBroadcast(this, 0, new Intent(), 0));
        intent.putExtra("sender", Constants.GCM_SENDER_ID);
        startService(intent);
    }

    /**
     * The stored songs in songIndex order, each joined to its bundled ringtone clip (raw
     * ringtone_<songId>) when there is one.
     */
    public List<Song> getSongs() {
        List<Song> songs = DbManager.getInstance(this).getSongs();
        // A null result from the database becomes an empty list, so callers can iterate without a
        // check.
        if (songs == null) {
            return new ArrayList<>();
        }
        for (Song song : songs) {
            // The song objects returned by the database are updated in place. An id of 0 means no
            // bundled clip.
            song.setRingtoneFileId(getRingtoneFileId(song.getSongId()));
        }
        return songs;
    }

    /**
     * The stored caller tunes as playable songs that stream their preview clip.
     */
    public List<Song> getCallerTunes() {
        List<Song> songs = new ArrayList<>();
        List<CallerTune> callerTunes = DbManager.getInstance(this).getCallerTones();
        if (callerTunes != null) {
            for (CallerTune callerTune : callerTunes) {
                Song song = new Song();
                song.setSongId(callerTune.getSongId());
                song.setTitle(callerTune.getClipName());
                song.setArtist(callerTune.getSongName());
                // The preview clip's file name goes through the same path helper used for images.
                song.setStreamUrlRtsp(Utils.getImagePath(callerTune.getClipPrevFile()));
                song.setRingtoneFileId(getRingtoneFileId(callerTune.getSongId()));
                song.setCallerTune(true);
                songs.add(song);
            }
        }
        return songs;
    }

    private int getRingtoneFileId(Long songId) {
        // getIdentifier returns 0 when no raw resource has the name, so a song without a clip gets
        // 0. A null songId looks up "ringtone_null" and also gets 0. For example, song id 12 looks
        // up raw/ringtone_12.
        return getResources().getIdentifier("ringtone_" + songId, "raw", getPackageName());
    }

    /**
     * Stores the default featured item, the film's trailer, for when the server gives none.
     */
    public void addFeatured() {
        Featured featured = new Featured();
        // Id 0 and the app name as title. The video id is the same fixed id that
        // AudioLaunchActivity plays.
        featured.setId(0L);
        featured.setTitle(getString(R.string.app_name));
        featured.setVideoId("uiusiVTXwtw");
        DbManager.getInstance(this).addFeatured(featured);
    }

    /**
     * Synchronized so that concurrent first calls still create only one tracker; later calls
     * return that same instance.
     */
    public synchronized Tracker getDefaultTracker() {
        if (tracker == null) {
            tracker = GoogleAnalytics.getInstance(this).newTracker("UA-00000000-1");
        }
        return tracker;
    }
}
