/*
 * Shows one featured item as a header page and, for video items, plays the video in place.
 * newInstance stores the Featured in the fragment arguments, and onCreateView reads it back to
 * pick image mode or video-thumbnail mode. A tap on the play icon runs playVideo, which pauses the
 * app's audio, adds a YouTube player fragment and keeps the player once it initializes; onPause
 * then uses that player. The host activity must be a BaseActivity, since both playVideo and
 * onPause cast to it.
 */
package in.nortavan.bbmovie.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Toast;

import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubePlayer;
import com.google.android.youtube.player.YouTubePlayerSupportFragment;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import in.jaltano.bb.service.BBMusicService;
import in.nortavan.bbmovie.R;
import in.nortavan.bbmovie.activity.BaseActivity;
import in.nortavan.bbmovie.dto.Featured;
import in.nortavan.bbmovie.utils.Constants;
import in.nortavan.bbmovie.utils.Utils;
import in.nortavan.image.AnimateFirstDisplayListener;
import in.nortavan.image.NortavanImage;

/**
 * One page of the home header: a featured image, or a video thumbnail whose play icon plays it.
 */
public class FeaturedFragment extends Fragment implements View.OnClickListener {

    private Featured featured;
    private FrameLayout featuredVideoContainer;
    /**
     * Null until initialization succeeds, which is how onPause knows whether there is anything to
     * pause.
     */
    private YouTubePlayer player;

    private ImageLoadingListener loadingListener = new AnimateFirstDisplayListener();

    /**
     * Uses arguments rather than a constructor parameter so the item survives the framework
     * recreating the fragment. The key must match the one read in onCreateView.
     */
    public static FeaturedFragment newInstance(Featured featured) {
        FeaturedFragment fragment = new FeaturedFragment();
        Bundle args = new Bundle();
        args.putSerializable("featured", featured);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_featured, container, false);
        featured = (Featured) getArguments().getSerializable("featured");

        ImageView featuredIV = (ImageView) view.findViewById(R.id.featuredIV);
        ImageView featuredPlayIV = (ImageView) view.findViewById(R.id.featuredPlayIV);
        featuredVideoContainer = (FrameLayout) view.findViewById(R.id.featuredVideoContainer);

        // TextUtils.isEmpty treats null and "" alike, so both give image mode with the play icon
        // hidden and no click listener set.
        if (TextUtils.isEmpty(featured.getVideoId())) {
            featuredPlayIV.setVisibility(View.GONE);
            ImageLoader.getInstance().displayImage(Utils.getImagePath(featured.getImageId()), featuredIV, NortavanImage.getInstance().getDisplayImageOption(getActivity(), R.drawable.defaultimage, null, null), loadingListener);
        } else {
            featuredPlayIV.setVisibility(View.VISIBLE);
            featuredPlayIV.setOnClickListener(this);
            // The thumbnail URL comes from the video id, with the video placeholder drawable
            // instead of the default image.
            ImageLoader.getInstance().displayImage(Utils.getYouTubeImagePath(featured.getVideoId()), featuredIV, NortavanImage.getInstance().getDisplayImageOption(getActivity(), R.drawable.videodefault, null, null), loadingListener);
        }
        return view;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.featuredPlayIV) {
            playVideo();
        }
    }

    private void playVideo() {
        if (BBMusicService.getInstance() != null) {
            ((BaseActivity) getActivity()).pauseAudioPlayer();
        }
        featuredVideoContainer.setVisibility(View.VISIBLE);

        YouTubePlayerSupportFragment youTubePlayerFragment = YouTubePlayerSupportFragment.newInstance();
        getChildFragmentManager().beginTransaction().add(R.id.featuredVideoContainer, youTubePlayerFragment).commit();
        // Initialization is asynchronous. The video loads, and the activity is told YouTube is
        // playing, only in the success callback; a failure just shows a toast and leaves player
        // null.
        youTubePlayerFragment.initialize(Constants.YOUTUBE_KEY, new YouTubePlayer.OnInitializedListener() {
            @Override
            public void onInitializationSuccess(YouTubePlayer.Provider provider, YouTubePlayer youTubePlayer, boolean wasRestored) {
                player = youTubePlayer;
                player.loadVideo(featured.getVideoId());
                ((BaseActivity) getActivity()).setYouTubePlaying(true);
            }

            @Override
            public void onInitializationFailure(YouTubePlayer.Provider provider, YouTubeInitializationResult result) {
                Toast.makeText(getActivity(), "Unable to play the video.", Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void onPause() {
        // Leaving the page stops the video and lets the header advance again.
        if (player != null) {
            player.pause();
            ((BaseActivity) getActivity()).setYouTubePlaying(false);
        }
        super.onPause();
    }
}
