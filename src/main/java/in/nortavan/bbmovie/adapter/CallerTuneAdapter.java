package in.nortavan.bbmovie.adapter;

import android.content.Context;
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
import in.nortavan.bbmovie.activity.CallerTunesActivity;
import in.nortavan.bbmovie.dto.Song;
import in.nortavan.bbmovie.interfaces.OnEventListener;
import in.nortavan.bbmovie.utils.Utils;
import in.nortavan.image.AnimateFirstDisplayListener;
import in.nortavan.image.NortavanImage;
import in.nortavan.utils.NortavanDataBinding;

import java.util.List;

/**
 * Adapter for caller tune rows. Row, ringtone and caller icon taps go to onEventListener, each
 * after the host's subscription check.
 */
public class CallerTuneAdapter extends ArrayAdapter<Song> implements View.OnClickListener {

    private List<Song> songs;
    private Context context;

    private OnEventListener onEventListener;
    private ImageLoadingListener loadingListener = new AnimateFirstDisplayListener();

    public CallerTuneAdapter(Context context, int resource, List<Song> songs, OnEventListener onEventListener) {
        super(context, resource, songs);
        this.songs = songs;
        this.context = context;
        this.onEventListener = onEventListener;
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

        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.song_item_layout, parent, false);
        }

        ImageView ringtonIV = (ImageView) convertView.findViewById(R.id.ringtonIV);
        ImageView callerIV = (ImageView) convertView.findViewById(R.id.callerIV);
        ImageView thumbIV = (ImageView) convertView.findViewById(R.id.thumbIV);
        RelativeLayout mainL = (RelativeLayout) convertView.findViewById(R.id.mainL);

        ringtonIV.setOnClickListener(this);
        callerIV.setOnClickListener(this);
        mainL.setOnClickListener(this);
        ringtonIV.setTag(song);
        callerIV.setTag(song);
        mainL.setTag(song);

        NortavanDataBinding.getInstance().setValueToView(mainL, song);
        ImageLoader.getInstance().displayImage(Utils.getThumbnailUrl(song), thumbIV, NortavanImage.getInstance().getDisplayImageOption(context, R.mipmap.ic_launcher, null, null), loadingListener);
        return convertView;
    }

    @Override
    public void onClick(View view) {
        if (goForSubscription()) {
            return;
        }
        Song song = (Song) view.getTag();
        switch (view.getId()) {
            case R.id.mainL:
                onEventListener.onEvent(R.id.playIV, song);
                break;
            case R.id.ringtonIV:
                if (song.getRingtoneFileId() > 0) {
                    onEventListener.onEvent(R.id.ringtonIV, song);
                } else {
                    Toast.makeText(context, "Ringtone not available.", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.callerIV:
                if (song.getRingtoneFileId() > 0) {
                    onEventListener.onEvent(R.id.callerIV, Utils.getPositionFromSongId(song.getSongId()));
                } else {
                    Toast.makeText(context, "Caller tune not available.", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    private boolean goForSubscription() {
        if (context instanceof CallerTunesActivity) {
            return ((CallerTunesActivity) context).goForSubscription();
        }
        return false;
    }
}
