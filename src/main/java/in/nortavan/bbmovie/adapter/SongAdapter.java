/*
 * Binds Song objects to rows that show a thumbnail plus ringtone and caller-tune icons, and routes
 * taps on the row or the icons to an OnEventListener. getView tags each clickable view with its
 * Song, so the one shared onClick can tell which song was tapped even after a view is recycled.
 * NortavanDataBinding fills the row's other fields from the song. Before any tap is acted on, the
 * hosting SongsActivity is asked whether a subscription prompt takes over; if it does, the tap is
 * dropped. Ringtone and caller taps are passed on only when the song has a positive ringtone file
 * id, and a toast is shown otherwise.
 */
package in.nortavan.bbmovie.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import in.nortavan.bbmovie.R;
import in.nortavan.bbmovie.activity.SongsActivity;
import in.nortavan.bbmovie.dto.Song;
import in.nortavan.bbmovie.interfaces.OnEventListener;
import in.nortavan.bbmovie.utils.Utils;
import in.nortavan.image.AnimateFirstDisplayListener;
import in.nortavan.image.NortavanImage;
import in.nortavan.utils.NortavanDataBinding;

import java.util.List;

public class SongAdapter extends ArrayAdapter<Song> implements View.OnClickListener {

    /**
     * Backing list for getItem and getCount; setSongs replaces it without notifying the adapter.
     */
    private List<Song> songs;
    private Context context;

    private OnEventListener onEventListener;
    private ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();
    private ImageLoadingListener loadingListener = new AnimateFirstDisplayListener();

    public SongAdapter(Context context, int resource, List<Song> songs, OnEventListener onEventListener) {
        super(context, resource, songs);
        this.songs = songs;
        this.context = context;
        this.onEventListener = onEventListener;
    }

    public List<Song> getSongs() {
        return songs;
    }

    public void setSongs(List<Song> songs) {
        this.songs = songs;
    }

    @Override
    public Song getItem(int position) {
        return songs.get(position);
    }

    @Override
    public int getCount() {
        return songs.size();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {


        Song song = getItem(position);

        // Check if an existing view is being reused, otherwise inflate the view
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.song_item_layout, parent, false);
        }

        ImageView ringtonIV = (ImageView) convertView.findViewById(R.id.ringtonIV);
        ImageView callerIV = (ImageView) convertView.findViewById(R.id.callerIV);
        ImageView thumbIV = (ImageView) convertView.findViewById(R.id.thumbIV);
        RelativeLayout mainL = (RelativeLayout) convertView.findViewById(R.id.mainL);

        // Runs before the listeners are set, so a recycled row always starts with all three icons
        // shown.
        setVisibility(convertView, song);
        ringtonIV.setOnClickListener(this);
        callerIV.setOnClickListener(this);
        // The tag must be reset on each bind; otherwise a recycled icon would still carry the song
        // of its previous position.
        ringtonIV.setTag(song);
        callerIV.setTag(song);

        mainL.setOnClickListener(this);
        mainL.setTag(song);

        // Populate the data into the template view using the data object
        NortavanDataBinding.getInstance().setValueToView(mainL, song);
        // Populate the data into the template view using the data object
        ImageLoader.getInstance().displayImage(Utils.getThumbnailUrl(song), thumbIV, NortavanImage.getInstance().getDisplayImageOption(context, R.mipmap.ic_launcher, null, null), loadingListener);
        // Return the completed view to render on screen
        return convertView;
    }

    /**
     * Looks up the three icons, sets each to GONE and then to VISIBLE, so all three end up VISIBLE
     * whatever state a recycled view had.
     */
    private void setVisibility(View convertView, Song song) {
        ImageView ringtonIV = (ImageView) convertView.findViewById(R.id.ringtonIV);
        ImageView callerIV = (ImageView) convertView.findViewById(R.id.callerIV);
        ImageView thumbIV = (ImageView) convertView.findViewById(R.id.thumbIV);
        ringtonIV.setVisibility(View.GONE);
        callerIV.setVisibility(View.GONE);
        thumbIV.setVisibility(View.GONE);

        ringtonIV.setVisibility(View.VISIBLE);
        callerIV.setVisibility(View.VISIBLE);
        thumbIV.setVisibility(View.VISIBLE);

    }


    @Override
    public void onClick(View view) {

        // The row and both icons share this listener, so the view id chooses the action and the
        // tag supplies the song.
        switch (view.getId()) {
            case R.id.mainL:
                if(!goForSubscription()) {
                    Song song = (Song) view.getTag();
                    // A song whose title is null or empty is ignored, so the listener only gets
                    // songs that have a title.
                    if (!TextUtils.isEmpty(song.getTitle())) {
                        onEventListener.onEvent(R.id.mainL, song);
                    }
                }
                break;
            case R.id.ringtonIV:
                if(!goForSubscription()) {
                    Song songR = (Song) view.getTag();
                    // Ids of 0 or below count as no ringtone; for example an id of 0 shows
                    // "Ringtone not available." and sends no event.
                    if (songR.getRingtoneFileId()>0) {
                        onEventListener.onEvent(R.id.ringtonIV, songR);
                    } else {
                        Toast.makeText(context, "Ringtone not available.", Toast.LENGTH_SHORT).show();
                    }
                }
                break;
            case R.id.callerIV:
                if(!goForSubscription()) {
                    Song songC = (Song) view.getTag();
                    // Uses the same positive ringtone-file-id check, but the event carries the
                    // result of Utils.getPositionFromSongId instead of the Song itself.
                    if (songC.getRingtoneFileId()>0) {
                        onEventListener.onEvent(R.id.callerIV, Utils.getPositionFromSongId(songC.getSongId()));
                    } else {
                        Toast.makeText(context, "Caller tune not available.", Toast.LENGTH_SHORT).show();
                    }
                }
                break;
        }
    }

    /**
     * Only a SongsActivity context can block taps; with any other context this returns false and
     * every tap goes ahead.
     */
    private boolean goForSubscription() {
        if (context instanceof SongsActivity) {
            return ((SongsActivity) context).goForSubscription();
        }
        return false;
    }
}
