/*
 * Binds caller tune rows through SongAdapter and takes over their clicks. Each click first asks
 * the hosting CallerTunesActivity whether to send the user to subscription, and stops if so.
 * Otherwise the tap is reported to the listener. The ringtone and caller icons report only when
 * the song has a bundled clip.
 */
package in.nortavan.bbmovie.adapter;

import android.content.Context;
import android.view.View;
import android.widget.Toast;

import in.nortavan.bbmovie.R;
import in.nortavan.bbmovie.activity.CallerTunesActivity;
import in.nortavan.bbmovie.dto.Song;
import in.nortavan.bbmovie.interfaces.OnEventListener;
import in.nortavan.bbmovie.utils.Utils;

import java.util.List;

/**
 * Caller tune rows, bound as song rows. A row tap plays the clip; row, ringtone and caller icon
 * taps go to onEventListener, each after the host's subscription check.
 */
public class CallerTuneAdapter extends SongAdapter {

    private Context context;
    private OnEventListener onEventListener;

    public CallerTuneAdapter(Context context, int resource, List<Song> songs, OnEventListener onEventListener) {
        super(context, resource, songs, onEventListener);
        this.context = context;
        this.onEventListener = onEventListener;
    }

    @Override
    public void onClick(View view) {
        if (goForSubscription()) {
            return;
        }
        // The clicked view's tag must hold the row's Song.
        Song song = (Song) view.getTag();
        switch (view.getId()) {
            case R.id.mainL:
                // A row tap is reported as a playIV event, so the host treats it like pressing
                // play.
                onEventListener.onEvent(R.id.playIV, song);
                break;
            case R.id.ringtonIV:
                // A ringtone id of 0 means BBApplication found no raw clip for the song, so a
                // toast is shown instead.
                if (song.getRingtoneFileId() > 0) {
                    onEventListener.onEvent(R.id.ringtonIV, song);
                } else {
                    Toast.makeText(context, "Ringtone not available.", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.callerIV:
                if (song.getRingtoneFileId() > 0) {
                    // The caller event carries a position derived from the song id, not the Song
                    // itself.
                    onEventListener.onEvent(R.id.callerIV, Utils.getPositionFromSongId(song.getSongId()));
                } else {
                    Toast.makeText(context, "Caller tune not available.", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    /**
     * Returns false when the context is any other kind of screen, so clicks go ahead without the
     * check.
     */
    private boolean goForSubscription() {
        if (context instanceof CallerTunesActivity) {
            return ((CallerTunesActivity) context).goForSubscription();
        }
        return false;
    }
}
