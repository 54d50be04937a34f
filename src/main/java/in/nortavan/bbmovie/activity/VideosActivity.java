/*
 * Shows video groups in pager tabs and plays a chosen video in a YouTube fragment above them. Row
 * taps arrive at onEvent with the mainL id and a Video. That shows the player container and swaps
 * in a new player fragment. Back then hides the container and pauses the player before it can
 * leave the screen. A tap on youtubeIV opens a fixed channel page in WebViewActivity.
 */
package in.nortavan.bbmovie.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubePlayer;
import com.google.android.youtube.player.YouTubePlayerSupportFragment;

import in.nortavan.bbmovie.R;
import in.nortavan.bbmovie.adapter.ViewPagerAdapter;
import in.nortavan.bbmovie.dto.Video;
import in.nortavan.bbmovie.interfaces.OnEventListener;
import in.nortavan.bbmovie.utils.Constants;
import in.nortavan.bbmovie.utils.Utils;

/**
 * Video groups in tabs; a tapped video plays in the YouTube player above them.
 */
public class VideosActivity extends BaseActivity implements OnEventListener {

    private ViewPager pager;
    private FrameLayout youtubeContainer;
    /**
     * The player from the latest successful initialisation. It stays null until one succeeds,
     * which is why onBackPressed checks it.
     */
    private YouTubePlayer player;

    @Override
    protected void onResume() {
        super.onResume();
        Utils.startTracker("VideosActivity");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_videos);
        setToolBar(getResources().getString(R.string.videos), false);
        initMusicPlayerView();

        youtubeContainer = (FrameLayout) findViewById(R.id.youtubeContainer);
        pager = (ViewPager) findViewById(R.id.pager);
        pager.setAdapter(new ViewPagerAdapter(getSupportFragmentManager(), 2, 2));
    }

    /**
     * Rebuilds the tabs with the same adapter arguments as onCreate and keeps the current tab. The
     * tab is read before setAdapter moves the pager back to page 0.
     */
    public void refreshAdapter() {
        int currentItem = pager.getCurrentItem();
        pager.setAdapter(new ViewPagerAdapter(getSupportFragmentManager(), 2, 2));
        pager.setCurrentItem(currentItem);
    }

    @Override
    public void onClick(View v) {
        // The base activity handles its own click ids first.
        super.onClick(v);
        if (v.getId() == R.id.youtubeIV) {
            Intent intent = new Intent(this, WebViewActivity.class);
            intent.putExtra("imageUrl", "https://www.youtube.com/user/examplemusic");
            startActivity(intent);
        }
    }

    @Override
    public void onEvent(int id) {

    }

    @Override
    public void onEvent(int id, Object object) {
        // Any other id, or an object that is not a Video, is ignored.
        if (id == R.id.mainL && object instanceof Video) {
            playVideo((Video) object);
        }
    }

    private void playVideo(final Video video) {
        // The container is made visible before the fragment swap. replace drops any earlier player
        // fragment, so each tap starts a new player.
        youtubeContainer.setVisibility(View.VISIBLE);
        YouTubePlayerSupportFragment youTubePlayerFragment = YouTubePlayerSupportFragment.newInstance();
        getSupportFragmentManager().beginTransaction().replace(R.id.youtubeContainer, youTubePlayerFragment).commit();
        youTubePlayerFragment.initialize(Constants.YOUTUBE_KEY, new YouTubePlayer.OnInitializedListener() {
            @Override
            public void onInitializationSuccess(YouTubePlayer.Provider provider, YouTubePlayer youTubePlayer, boolean wasRestored) {
                player = youTubePlayer;
                // The video's stream URL field is passed to loadVideo as the YouTube video id.
                player.loadVideo(video.getStreamUrl());
                setYouTubePlaying(true);
            }

            @Override
            public void onInitializationFailure(YouTubePlayer.Provider provider, YouTubeInitializationResult result) {
                Toast.makeText(VideosActivity.this, "Unable to play the video.", Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Back first closes the player.
        if (youtubeContainer.getVisibility() == View.VISIBLE) {
            youtubeContainer.setVisibility(View.GONE);
            if (player != null) {
                player.pause();
            }
            // Clears the playing flag that playVideo set.
            setYouTubePlaying(false);
        } else {
            super.onBackPressed();
        }
    }
}
