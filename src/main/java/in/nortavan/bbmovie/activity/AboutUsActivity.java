/*
 * Shows the about layout under an About Us toolbar and sets up the shared music player view. It
 * reports a screen view to the tracker on every resume.
 */
package in.nortavan.bbmovie.activity;

import android.os.Bundle;

import in.nortavan.bbmovie.R;
import in.nortavan.bbmovie.utils.Utils;

public class AboutUsActivity extends BaseActivity {

    @Override
    protected void onResume() {
        super.onResume();
        Utils.startTracker("AboutUsActivity");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        setToolBar(getResources().getString(R.string.about_us), false);
        initMusicPlayerView();
    }
}
