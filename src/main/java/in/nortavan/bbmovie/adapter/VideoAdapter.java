/*
 * Binds Video objects to rows with a YouTube thumbnail, a title and a share icon. A row tap pauses
 * background music and passes the video to the listener; a share tap sends the video's YouTube
 * link to other apps. Both kinds of tap first pass through goForSubscription, which counts video
 * actions in shared preferences. Past a threshold, it marks the user as subscribed and runs the
 * hosting VideosActivity's youtubeIV click handler in place of the tap. Every clickable view is
 * tagged with its Video, so onClick can recover the video from a recycled row.
 */
package in.nortavan.bbmovie.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import in.jaltano.bb.service.BBMusicService;
import in.nortavan.bbmovie.R;
import in.nortavan.bbmovie.activity.VideosActivity;
import in.nortavan.bbmovie.dto.Video;
import in.nortavan.bbmovie.interfaces.OnEventListener;
import in.nortavan.bbmovie.utils.Constants;
import in.nortavan.bbmovie.utils.Utils;
import in.nortavan.image.AnimateFirstDisplayListener;
import in.nortavan.image.NortavanImage;
import in.nortavan.utils.NortavanDataBinding;
import in.nortavan.utils.NortavanUtils;

import java.util.List;

public class VideoAdapter extends ArrayAdapter<Video> implements View.OnClickListener {

    private List<Video> videos;

    /**
     * Package-private, unlike the other fields; it receives the row-tap event and the tapped
     * Video.
     */
    OnEventListener onEventListener;

    private ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();

    private Context context;

    public VideoAdapter(Context context, int resource, List<Video> videos, OnEventListener onEventListener) {
        super(context, resource, videos);
        this.videos = videos;
        this.onEventListener = onEventListener;
        this.context = context;
    }

    public List<Video> getVideos() {
        return videos;
    }

    public void setVideos(List<Video> videos) {
        this.videos = videos;
    }

    @Override
    public Video getItem(int position) {
        return videos.get(position);
    }

    @Override
    public int getCount() {
        return videos.size();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {


        Video video = getItem(position);

        // Check if an existing view is being reused, otherwise inflate the view
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.video_song_item, parent, false);
        }

        ImageView videoIV = (ImageView) convertView.findViewById(R.id.videoIV);
        ImageView shareIV = (ImageView) convertView.findViewById(R.id.shareIV);
        TextView titleTV = (TextView) convertView.findViewById(R.id.titleTV);
        RelativeLayout mainL = (RelativeLayout) convertView.findViewById(R.id.mainL);
        mainL.setOnClickListener(this);
        mainL.setTag(video);

        shareIV.setOnClickListener(this);
        shareIV.setTag(video);

        // Populate the data into the template view using the data object
        NortavanDataBinding.getInstance().setValueToView(mainL, video);
        // Populate the data into the template view using the data object
        String thumbnailUrl = Utils.getYouTubeImagePath(video.getStreamUrl());
        // The empty-string prefix turns a null title into the text "null" instead of throwing.
        titleTV.setText("" + video.getTitle());
        ImageLoader.getInstance().displayImage(thumbnailUrl, videoIV, NortavanImage.getInstance().getDisplayImageOption(context, R.drawable.videodefault, null, null), animateFirstListener);
        // Return the completed view to render on screen
        return convertView;
    }


    @Override
    public void onClick(View view) {


        switch (view.getId()) {
            case R.id.mainL:
                if(!goForSubscription()) {
                    Video video = (Video) view.getTag();

                    // Pausing is skipped when BBMusicService has no instance, so a tap works even
                    // when no music service exists.
                    if (BBMusicService.getInstance() != null)
                        BBMusicService.getInstance().pauseMusic();
                    onEventListener.onEvent(view.getId(), video);
                }
                break;

            case R.id.shareIV:
                if(!goForSubscription()) {
                    Video video = (Video) view.getTag();
                    // The share text is the YouTube path built from the stream URL, not the stream
                    // URL itself.
                    String videoLink = Utils.getYouTubePath(video.getStreamUrl());
                    NortavanUtils.getInstance().shareLinkToOtherApplication(getContext(), videoLink, "Share Application Link");
                }
                break;
        }
    }

    /**
     * Returns true only on the tap that first crosses the threshold. From nothing stored: the
     * first tap reads "1" and saves "2", the second saves "3", and the third reads 3, which is
     * over 2. That third tap saves the VIDEO_SUBSCRIBED flag, opens the prompt and is swallowed.
     * After that the flag is set, the count no longer changes, and every tap returns false.
     */
    private boolean goForSubscription() {
        String count = NortavanUtils.getInstance().getFromSharedPreference(context, Constants.VIEW_VIDEO_COUNT);
        if (count == null) {
            count = "1";
        }

        String isSubscribed = NortavanUtils.getInstance().getFromSharedPreference(context, Constants.VIDEO_SUBSCRIBED);

        if (count != null) {
            // parseInt throws NumberFormatException if the stored count is not a whole number.
            int tempCount = Integer.parseInt(count);
            if (tempCount > 2 && isSubscribed == null) {
                NortavanUtils.getInstance().saveToSharedPreference(context, Constants.VIDEO_SUBSCRIBED, Constants.VIDEO_SUBSCRIBED);
                if (context instanceof VideosActivity) {
                    // A plain View given the youtubeIV id makes VideosActivity.onClick act as if
                    // its own youtubeIV button had been tapped.
                    View view = new View(context);
                    view.setId(R.id.youtubeIV);
                    ((VideosActivity) context).onClick(view);
                }
                return true;
            } else {
                if (isSubscribed == null) {
                    // Counts only while the flag is unset, so the stored count stops at the value
                    // that crossed the threshold.
                    NortavanUtils.getInstance().saveToSharedPreference(context, Constants.VIEW_VIDEO_COUNT, "" + (tempCount + 1));
                }
            }

        }
        return false;
    }
}
