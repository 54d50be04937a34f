/*
 * Lists the songs held by BBApplication and handles the adapter's taps. Those taps play a song
 * through BBMusicService, ask about and set a ringtone, open an operator dialog, and open the
 * rate, Facebook and YouTube links. onEvent(int) serves the link buttons, each of which first
 * records the user as subscribed. onEvent(int, Object) serves the per-song actions, and id 2000
 * takes a song straight to setRingTone. goForSubscription counts audio views in shared preferences
 * and shows a subscribe dialog past a threshold until that flag is set.
 */
package in.nortavan.bbmovie.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.widget.ListView;
import android.widget.Toast;

import in.jaltano.bb.service.BBMusicService;
import in.nortavan.bbmovie.BBApplication;
import in.nortavan.bbmovie.R;
import in.nortavan.bbmovie.adapter.SongAdapter;
import in.nortavan.bbmovie.dto.Song;
import in.nortavan.bbmovie.interfaces.OnEventListener;
import in.nortavan.bbmovie.utils.Constants;
import in.nortavan.bbmovie.utils.MyDialog;
import in.nortavan.bbmovie.utils.Utils;
import in.nortavan.utils.NortavanUtils;

import java.io.File;
import java.util.List;

public class SongsActivity extends BaseActivity implements OnEventListener {
    private SongAdapter songAdapter;
    private ListView mListView;

    @Override
    protected void onResume() {
        super.onResume();
        Utils.startTracker("SongsActivity");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_audio);
        setToolBar(getResources().getString(R.string.songs), false);
        initMusicPlayerView();
        mListView = (ListView) findViewById(R.id.listview);
        setAdapter();

    }

    private void setAdapter() {
        songAdapter = new SongAdapter(this, 0, BBApplication.getInstance().getSongs(), this);
        mListView.setAdapter(songAdapter);
    }

    /**
     * Re-reads the song list from BBApplication and hands it to the adapter already on the list,
     * so setAdapter must have run first.
     */
    public void refreshAdapter() {
        List<Song> songs = BBApplication.getInstance().getSongs();
        SongAdapter adapter = (SongAdapter) mListView.getAdapter();
        adapter.setSongs(songs);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onEvent(int id) {
        switch (id) {
            case R.id.rateUsButton:
                // Each link button stores AUDIO_SUBSCRIBED before leaving the screen;
                // goForSubscription reads that flag to stop showing the subscribe dialog.
                NortavanUtils.getInstance().saveToSharedPreference(this, Constants.AUDIO_SUBSCRIBED, Constants.AUDIO_SUBSCRIBED);
                Uri marketUri = Uri.parse(Constants.APP_LINK);
                Intent marketIntent = new Intent(Intent.ACTION_VIEW, marketUri);
                startActivity(marketIntent);
                break;
            case R.id.fbButton:
                NortavanUtils.getInstance().saveToSharedPreference(this, Constants.AUDIO_SUBSCRIBED, Constants.AUDIO_SUBSCRIBED);
                Intent intent = new Intent(this, WebViewActivity.class);
                intent.putExtra("imageUrl", "https://www.facebook.com/examplemusic/?fref=ts");
                startActivity(intent);
                break;
            case R.id.subscribeYouTubeButton:
                NortavanUtils.getInstance().saveToSharedPreference(this, Constants.AUDIO_SUBSCRIBED, Constants.AUDIO_SUBSCRIBED);
                Intent intentYT = new Intent(this, WebViewActivity.class);
                intentYT.putExtra("imageUrl", "https://www.youtube.com/user/examplemusic");
                startActivity(intentYT);
                break;
        }
    }

    @Override
    public void onEvent(int id, Object object) {
        Song song = null;
        switch (id) {
            case 2000:
                song = (Song) object;
                setRingTone(song);
                break;
            case R.id.mainL:
                song = ((Song) object);
                BBMusicService musicService = BBMusicService.getInstance();
                // The service switches first, then the player view is refreshed from the song the
                // service now reports.
                BBMusicService.getInstance().switchSong(song);
                refreshPlayer(musicService.getSong());
                break;
            case R.id.ringtonIV:
                song = ((Song) object);
                // The dialog gets this activity as listener and the song as payload; id 2000 later
                // sends that song to setRingTone.
                MyDialog.commonDialog(song, this, this, "Ring Tone", "Do you want to set '" + song.getTitle() + "' as your ringtone?", "Yes", "No");
                break;
            case R.id.callerIV:
                // For callerIV the event object is a list position, not a Song; the int cast
                // unboxes an Integer.
                int position = (int) object;
                MyDialog.showOperatorDialog(this, position);
                break;
        }
    }

    /**
     * Always writes the same file, so each call overwrites the previous ringtone copy. A copy or set
     * failure shows a toast.
     */
    private void setRingTone(Song song) {
        final String path = Environment.getExternalStorageDirectory() + "/examplemusic";
        File ringtoneDir = new File(path);
        if (!ringtoneDir.exists()) {
            ringtoneDir.mkdirs();
        }
        String fileName = "/examplemusic.mp3";
        final String ringtoneFile = path + fileName;
        try {
            // The raw resource must be fully copied before that file is registered as ringtone; a
            // failure in either step ends in the same catch.
            NortavanUtils.getInstance().copyRAWtoPhone(this, song.getRingtoneFileId(), ringtoneFile);
            NortavanUtils.getInstance().setSoundFileAsRingtone(this, ringtoneFile);
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(this, "The ringtone could not be set.", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Returns true only when it showed the subscribe dialog. A missing count starts at 1. While
     * not subscribed, counts below 3 are raised by one and saved. Example: a stored 2 becomes 3
     * and returns false; the next call reads 3, shows the dialog and returns true. Once
     * subscribed, the count is left alone and false is returned.
     */
    public boolean goForSubscription() {
        String count = NortavanUtils.getInstance().getFromSharedPreference(this, Constants.VIEW_AUDIO_COUNT);
        if (count == null) {
            count = "1";
        }
        final String isSubscribed = NortavanUtils.getInstance().getFromSharedPreference(this, Constants.AUDIO_SUBSCRIBED);
        if (null != count) {
            int tempCount = Integer.parseInt(count);
            if (tempCount > 2 && isSubscribed == null) {
                MyDialog.subscribeAppDialog(this, this, "Subscribe!");
                return true;
            } else if (isSubscribed == null) {
                NortavanUtils.getInstance().saveToSharedPreference(this, Constants.VIEW_AUDIO_COUNT, "" + (tempCount + 1));
            }
        }
        return false;
    }
}
