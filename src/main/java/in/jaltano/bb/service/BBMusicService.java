/*
 * Plays one song at a time, either a bundled audio resource or an RTSP stream, and shows an
 * ongoing notification. The notification's prev, play, next and close buttons send intents back
 * into onStartCommand. setSong copies the chosen song into static fields that the player setup and
 * the notification read, so switchSong calls it before it builds a player. Playback state lives in
 * mState, and changes to it are announced by a REFRESH_PLAYER broadcast. Songs advance in a loop
 * over the application's song list. Clients reach the running service through getInstance or the
 * bound LocalBinder.
 */
package in.jaltano.bb.service;

import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Binder;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.view.View;
import android.widget.RemoteViews;

import in.jaltano.bb.R;
import in.nortavan.bbmovie.BBApplication;
import in.nortavan.bbmovie.activity.HomeActivity;
import in.nortavan.bbmovie.dto.Song;
import in.nortavan.bbmovie.utils.Constants;
import in.nortavan.bbmovie.utils.Utils;
import in.nortavan.utils.NortavanUtils;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

public class BBMusicService extends Service implements
        MediaPlayer.OnPreparedListener, MediaPlayer.OnErrorListener, MediaPlayer.OnBufferingUpdateListener, MediaPlayer.OnCompletionListener, MediaPlayer.OnInfoListener {

    private static final String ACTION_PLAY = "PLAY";
    private static final String LOG_TAG = "SSSMusicService";
    /**
     * Static song fields, overwritten by setSong each time a song is chosen.
     */
    private static Integer mFileId;
    private static String mStreamingUrl = "rtsp://203.0.113.10/vod/mp4:out.mp4";
    /**
     * Set in onCreate, so getInstance returns null until the service has been created.
     */
    private static BBMusicService mInstance = null;
    private static String mSongTitle;
    private static String mSongPicUrl;
    private MediaPlayer mMediaPlayer = null;
    /**
     * Holds a position in milliseconds worked out in onBufferingUpdate, which getBufferPercentage
     * returns unchanged.
     */
    private int mBufferPosition;

    NotificationManager mNotificationManager;
    Notification mNotification = null;
    final int NOTIFICATION_ID = 1;

    /**
     * Starts at Retrieving, meaning no player is set up yet; onDestroy also sets it back to this
     * value.
     */
    public State mState = State.Retrieving;
    @Override
    public void onCompletion(MediaPlayer mp) {
        // Marks the finished song as stopped and drops the foreground notification before moving
        // on. getNextSong wraps from the last song to the first, so playback loops.
        mState = State.Stopped;
        song.setPlaying(false);
        notifyMainActivity();
        stopForeground(true);
        switchSong(getNextSong());
    }

    private void notifyMainActivity() {
        Intent intent = new Intent("REFRESH_PLAYER");
        getApplicationContext().sendBroadcast(intent);
    }

    public void switchSong(Song song) {
        // With no network nothing happens: the current song, player and state stay as they were,
        // even for a bundled file.
        if (NortavanUtils.getInstance().isNetworkAvailable(BBMusicService.this)) {
            setSong(song);
            // A positive file id means a bundled resource; otherwise the song is streamed
            if (mFileId != null && mFileId > 0) {
                initMediaPlayer();
                startMusic();
            } else {
                initStreamingPlayer();
            }
            notifyMainActivity();
        }
    }

    private Song song;
    private Notification status;

    public enum State {
        Retrieving,
        Stopped,    // media player is stopped
        Preparing,  // media player is preparing...
        Playing,    // playback active
        Paused;     // playback paused
    }

    private final IBinder mBinder = new LocalBinder();

    @Override
    public void onCreate() {
        // Exposes this instance to getInstance before any client binds or sends a command.
        mInstance = this;
        mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

    }

    @Override
    public IBinder onBind(Intent arg0) {
        return mBinder;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // START_STICKY lets the system restart the service after killing it, which can deliver a
        // null intent; initPlayerNotification ignores that case.
        initPlayerNotification(intent);
        return Service.START_STICKY;
    }

    public void initMediaPlayer() {
        try {
            // Any old player, playing, paused or still preparing, is released through onDestroy,
            // which leaves mState at Retrieving.
            if (mMediaPlayer != null) {
                onDestroy();
            }
            // MediaPlayer.create returns a player that is already prepared, and no listeners are
            // attached here, so switchSong starts it directly rather than waiting for onPrepared.
            mMediaPlayer = MediaPlayer.create(getApplicationContext(), mFileId);

        } catch (IllegalArgumentException e) {
        } catch (IllegalStateException e) {
        }

        try {
            mMediaPlayer.prepareAsync();
        } catch (IllegalStateException e) {
        }
        mState = State.Preparing;
    }

    private void initStreamingPlayer() {
        try {

            if (mMediaPlayer != null) {
                onDestroy();
            }

            mMediaPlayer = new MediaPlayer();
            // The stream type must be set before preparing for MediaPlayer to apply it.
            mMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);

            mMediaPlayer.setDataSource(mStreamingUrl);

            // These registrations route preparation, errors, buffering, info and completion events
            // for the stream back to this service; onPrepared then starts playback.
            mMediaPlayer.setOnPreparedListener(BBMusicService.this);
            mMediaPlayer.setOnErrorListener(BBMusicService.this);
            mMediaPlayer.setOnBufferingUpdateListener(BBMusicService.this);
            mMediaPlayer.setOnInfoListener(BBMusicService.this);
            mMediaPlayer.setOnCompletionListener(BBMusicService.this);

            // Returns at once; the stream is opened in the background, and onPrepared fires when
            // it is ready.
            mMediaPlayer.prepareAsync();

        } catch (Exception e) {
            // An unusable data source leaves no player to prepare: mState stays Retrieving.
            e.printStackTrace();
            return;
        }
        mState = State.Preparing;
    }

    /**
     * Called when media player is done preparing.
     */
    @Override
    public void onPrepared(MediaPlayer player) {
        startMusic();
    }


    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        // Returning false makes MediaPlayer go on to call onCompletion, which moves to the next
        // song.
        return false;
    }


    @Override
    public void onDestroy() {
        if (mMediaPlayer != null) {
            // Both init methods call this before replacing mMediaPlayer, so the old native player
            // is freed first.
            mMediaPlayer.release();
            song.setPlaying(false);
            mState = State.Stopped;
        }
        mState = State.Retrieving;
    }

    public MediaPlayer getMediaPlayer() {
        return mMediaPlayer;
    }


    public void pauseMusic() {
        // Only a Playing player is paused; in any other state this just rebroadcasts
        // REFRESH_PLAYER.
        if (mState.equals(State.Playing)) {
            mMediaPlayer.pause();
            mState = State.Paused;
            song.setPlaying(false);
            updateNotification(mSongTitle + "(paused)");
            // Runs after mState becomes Paused, so the notification's button shows the play icon.
            showNotification();
        }
        notifyMainActivity();
    }

    public void startMusic() {
        // Callers must have a prepared player and a song set. The song is flagged as playing, and
        // the notification is redrawn with the pause icon.
        mMediaPlayer.start();
        mState = State.Playing;
        song.setPlaying(true);
        updateNotification(mSongTitle + "(playing)");
        showNotification();
        notifyMainActivity();
    }

    public void restartMusic() {
    }

    public boolean isPlaying() {
        // Reads mState rather than asking the player, so it reflects this service's own
        // bookkeeping.
        return mState.equals(State.Playing);
    }

    public int getMusicDuration() {
        // Needs a player to exist; the value is in milliseconds.
        return getMediaPlayer().getDuration();
    }

    public int getCurrentPosition() {
        return 0;
    }

    public int getBufferPercentage() {

        return mBufferPosition;
    }

    protected void setBufferPosition(int progress) {
        mBufferPosition = progress;
    }

    public void seekMusicTo(int pos) {

    }

    /**
     * Binder handed to clients that bind to this service.
     */
    public class LocalBinder extends Binder {
        /**
         * Package-private, so only classes in this package can reach the service through the
         * binder.
         */
        BBMusicService getService() {
            return BBMusicService.this;
        }
    }

    @Override
    public boolean onInfo(MediaPlayer mp, int what, int extra) {
        // Buffering start and end become REFRESH_PROGRESS broadcasts with PROGRESS_STATE true and
        // false, so a listener can show and hide a progress indicator. Other info codes are
        // ignored.
        switch (what) {
            case MediaPlayer.MEDIA_INFO_BUFFERING_START: {
                Intent intent = new Intent("REFRESH_PROGRESS");
                intent.putExtra("PROGRESS_STATE", true);
                sendBroadcast(intent);
                break;
            }
            case MediaPlayer.MEDIA_INFO_BUFFERING_END: {
                Intent intent = new Intent("REFRESH_PROGRESS");
                intent.putExtra("PROGRESS_STATE", false);
                sendBroadcast(intent);
                break;
            }
        }
        // Returning false tells MediaPlayer the event was not handled here.
        return false;
    }


    public static BBMusicService getInstance() {
        return mInstance;
    }

    public Song getSong() {
        return song;
    }

    /**
     * Marks the previous song as not playing, copies the song into the static fields, clears the
     * picture URL and starts a background cover fetch that redraws the notification when it
     * finishes.
     */
    public void setSong(Song song) {
        if (this.song != null) {
            this.song.setPlaying(false);
        }
        this.song = song;
        // initMediaPlayer, initStreamingPlayer and the notification text read these static copies,
        // so setSong must run before either init call.
        mFileId = song.getFileId();
        mStreamingUrl = song.getStreamUrlRtsp();
        mSongTitle = song.getTitle();
        mSongPicUrl = null;
        setBitmapFromUrl();
    }

    public String getSongTitle() {
        return mSongTitle;
    }

    public String getSongPicUrl() {
        return mSongPicUrl;
    }

    @Override
    public void onBufferingUpdate(MediaPlayer mp, int percent) {
        // percent is the buffered share of the whole track, turned into milliseconds. For example,
        // a 200000 ms track buffered to 40 percent gives 200000 * 40 / 100 = 80000. Multiplying
        // first keeps integer division from reducing percent / 100 to zero.
        setBufferPosition(getMusicDuration() * percent / 100);
    }

    void updateNotification(String text) {
    }

    void setUpAsForeground(String text) {
    }

    private void initPlayerNotification(Intent intent) {
        String action;
        // A null intent, or one without an action, as on a sticky restart, does nothing.
        if (intent != null && intent.getAction() != null) {
            action = intent.getAction();
            if (action.equals("com.marothiatechs.customnotification.action.prev")) {
                // With no current song there is no previous one, so the button does nothing until
                // a song has been set.
                Song song = getPreviousSong();
                if (song != null) {
                    switchSong(song);
                }
            } else if (action.equals("com.marothiatechs.customnotification.action.play")) {
                // Only a paused or finished player can start; one still preparing starts by itself.
                if (isPlaying()) {
                    pauseMusic();
                } else if (mState.equals(State.Paused) || mState.equals(State.Stopped)) {
                    startMusic();
                }
            } else if (action.equals("com.marothiatechs.customnotification.action.next")) {
                Song song = getNextSong();
                if (song != null) {
                    switchSong(song);
                }
            } else if (action.equals("com.marothiatechs.customnotification.action.stopforeground")) {
                // stopForeground must come after pauseMusic, because pauseMusic's showNotification
                // would otherwise put the notification back.
                pauseMusic();
                stopForeground(true);
                notifyMainActivity();
            }
        }

    }

    public Song getNextSong() {
        List<Song> songs = BBApplication.getInstance().getSongs();
        Song song = null;
        // With no current song, playback starts from the first entry, which needs a non-empty
        // list.
        if (this.song == null) {
            song = songs.get(0);
        } else {
            // Relies on getSongIndex matching the song's position in the list. With 5 songs, index
            // 4 gives 5, which is past the end, so it wraps to 0.
            int nextIndex = this.song.getSongIndex() + 1;
            if (nextIndex > songs.size() - 1) {
                nextIndex = 0;
            }
            song = songs.get(nextIndex);
        }
        return song;
    }


    public Song getPreviousSong() {
        List<Song> songs = BBApplication.getInstance().getSongs();
        Song song = null;
        if (this.song != null) {
            // With 5 songs, index 0 gives -1, which wraps to the last index, 4.
            int previousIndex = this.song.getSongIndex() - 1;
            if (previousIndex < 0) {
                previousIndex = songs.size() - 1;
            }
            song = songs.get(previousIndex);
        }
        return song;
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    private void showNotification() {
        // Caller-tune songs get no notification, and the service leaves the foreground state.
        if(song.isCallerTune()){
            stopForeground(true);
        }else{
            RemoteViews views = new RemoteViews(getPackageName(), R.layout.status_bar);
            RemoteViews bigViews = new RemoteViews(getPackageName(), R.layout.status_bar_expanded);

            views.setViewVisibility(R.id.status_bar_icon, View.VISIBLE);
            // The compact view shows only the icon and hides the album art.
            views.setViewVisibility(R.id.status_bar_album_art, View.GONE);
            // Album art is chosen in this order: a bundled thumbnail resource id above 0, then the
            // bitmap downloaded by setBitmapFromUrl, then the launcher icon.
            if (song.getThumbnail() > 0) {
                bigViews.setImageViewBitmap(R.id.status_bar_album_art, Utils.getDefaultAlbumArt(this, song.getThumbnail()));
            } else {
                if (song.getThumbnailBitmap() != null) {
                    bigViews.setImageViewBitmap(R.id.status_bar_album_art, song.getThumbnailBitmap());
                } else {
                    bigViews.setImageViewBitmap(R.id.status_bar_album_art, Utils.getDefaultAlbumArt(this, R.mipmap.ic_launcher));
                }
            }

            Intent notificationIntent = new Intent(this, HomeActivity.class);
            notificationIntent.setAction("com.marothiatechs.customnotification.action.main");
            // Tapping the notification opens HomeActivity in a fresh task, clearing whatever task
            // was there.
            notificationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, notificationIntent, 0);

            Intent previousIntent = new Intent(this, BBMusicService.class);
            previousIntent.setAction("com.marothiatechs.customnotification.action.prev");
            // The buttons share request code 0 but differ by action, so Android treats their
            // PendingIntents as distinct and none replaces another.
            PendingIntent ppreviousIntent = PendingIntent.getService(this, 0, previousIntent, 0);

            Intent playIntent = new Intent(this, BBMusicService.class);
            playIntent.setAction("com.marothiatechs.customnotification.action.play");
            PendingIntent pplayIntent = PendingIntent.getService(this, 0, playIntent, 0);

            Intent nextIntent = new Intent(this, BBMusicService.class);
            nextIntent.setAction("com.marothiatechs.customnotification.action.next");
            PendingIntent pnextIntent = PendingIntent.getService(this, 0, nextIntent, 0);

            Intent closeIntent = new Intent(this, BBMusicService.class);
            closeIntent.setAction("com.marothiatechs.customnotification.action.stopforeground");
            PendingIntent pcloseIntent = PendingIntent.getService(this, 0, closeIntent, 0);


            views.setOnClickPendingIntent(R.id.status_bar_play, pplayIntent);
            bigViews.setOnClickPendingIntent(R.id.status_bar_play, pplayIntent);

            views.setOnClickPendingIntent(R.id.status_bar_next, pnextIntent);
            bigViews.setOnClickPendingIntent(R.id.status_bar_next, pnextIntent);

            views.setOnClickPendingIntent(R.id.status_bar_prev, ppreviousIntent);
            bigViews.setOnClickPendingIntent(R.id.status_bar_prev, ppreviousIntent);

            views.setOnClickPendingIntent(R.id.status_bar_collapse, pcloseIntent);
            bigViews.setOnClickPendingIntent(R.id.status_bar_collapse, pcloseIntent);

            // The play button icon follows mState, so showNotification must run after any state
            // change it should show.
            views.setImageViewResource(R.id.status_bar_play, isPlaying() ? R.drawable.apollo_holo_dark_pause : R.drawable.apollo_holo_dark_play);
            bigViews.setImageViewResource(R.id.status_bar_play, isPlaying() ? R.drawable.apollo_holo_dark_pause : R.drawable.apollo_holo_dark_play);

            views.setTextViewText(R.id.status_bar_track_name, song.getTitle());
            bigViews.setTextViewText(R.id.status_bar_track_name, song.getTitle());

            views.setTextViewText(R.id.status_bar_artist_name, song.getArtist());
            bigViews.setTextViewText(R.id.status_bar_artist_name, song.getArtist());

            bigViews.setTextViewText(R.id.status_bar_album_name, getResources().getString(R.string.app_name));

            // The custom views are set directly on the built Notification's fields, and
            // FLAG_ONGOING_EVENT keeps the user from swiping it away.
            status = new Notification.Builder(this).build();
            status.contentView = views;
            status.bigContentView = bigViews;
            status.flags = Notification.FLAG_ONGOING_EVENT;
            status.icon = R.mipmap.ic_launcher;
            status.contentIntent = pendingIntent;
            // Calling this again with the same id 101 replaces the earlier notification while
            // keeping the service in the foreground.
            startForeground(101, status);
        }
    }

    private void setBitmapFromUrl() {
        // The download runs off the main thread because Android forbids network access there. It
        // keeps the song it was started for, even if another is chosen meanwhile.
        final Song song = this.song;
        Thread thread = new Thread(new Runnable() {

            @Override
            public void run() {
                try {
                    // The cover address is built from the song's cover image id and the cover
                    // server base with file/ appended.
                    URL url = new URL(NortavanUtils.getInstance().getImageFullPath(song.getCoverImageId(), Constants.COVER_SERVER_URL + "file/"));
                    HttpURLConnection connection = (HttpURLConnection) url.openConnection();
                    connection.setDoInput(true);
                    connection.connect();
                    InputStream input = connection.getInputStream();
                    Bitmap myBitmap = BitmapFactory.decodeStream(input);
                    input.close();
                    connection.disconnect();
                    // The bitmap is stored on the captured song, and showNotification uses it only
                    // when that song has no thumbnail resource above 0.
                    song.setThumbnailBitmap(myBitmap);
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // Refresh the notification on the main thread, whether or not the cover loaded
                    Handler refresh = new Handler(Looper.getMainLooper());
                    refresh.post(new Runnable() {
                        public void run() {
                            // showNotification draws whichever song is current when it runs, which
                            // may not be the one whose cover was fetched.
                            showNotification();
                        }
                    });
                }
            }
        });
        thread.start();
    }


}
