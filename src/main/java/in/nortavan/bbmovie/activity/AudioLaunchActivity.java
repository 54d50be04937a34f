/*
 * Plays one fixed YouTube video in a player fragment added to the layout's container. After the
 * toolbar and music player view are set up, any running music is paused before the player is
 * initialised. A successful start loads the video and tells the base activity that YouTube is
 * playing. An initialisation failure only shows a short toast.
 */
package in.nortavan.bbmovie.activity;

import android.os.Bundle;
import android.widget.Toast;

import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubePlayer;
import com.google.android.youtube.player.YouTubePlayerSupportFragment;

import in.jaltano.bb.service.BBMusicService;
import in.nortavan.bbmovie.R;
import in.nortavan.bbmovie.utils.Constants;
import in.nortavan.bbmovie.utils.Utils;

/**
 * Plays the audio launch video, with the music paused.
 */
public class AudioLaunchActivity extends BaseActivity {

    /**
     * The same video id that BBApplication.addFeatured stores as the default featured item.
     */
    private String pathOfVideoId = "uiusiVTXwtw";

    @Override
    protected void onResume() {
        super.onResume();
        Utils.startTracker("AudioLaunchActivity");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_audio_launch);
        setToolBar(getResources().getString(R.string.audio_launch), false);
        initMusicPlayerView();

        // Pausing is skipped when the music service has no instance.
        if (BBMusicService.getInstance() != null) {
            pauseAudioPlayer();
        }

        YouTubePlayerSupportFragment youTubePlayerFragment = YouTubePlayerSupportFragment.newInstance();
        getSupportFragmentManager().beginTransaction().add(R.id.youtubeContainer, youTubePlayerFragment).commit();
        youTubePlayerFragment.initialize(Constants.YOUTUBE_KEY, new YouTubePlayer.OnInitializedListener() {
            @Override
            public void onInitializationSuccess(YouTubePlayer.Provider provider, YouTubePlayer player, boolean wasRestored) {
                player.loadVideo(pathOfVideoId);
                // Lets the base activity know a video is playing.
                setYouTubePlaying(true);
            }

            @Override
            public void onInitializationFailure(YouTubePlayer.Provider provider, YouTubeInitializationResult result) {
                Toast.makeText(AudioLaunchActivity.this, "Unable to play the video.", Toast.LENGTH_SHORT).show();
            }
        });
    }
}
