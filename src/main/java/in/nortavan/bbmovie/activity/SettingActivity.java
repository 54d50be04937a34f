/*
 * Shows the settings screen as a list whose rows SettingAdapter builds from a one-element array,
 * and records a tracker view on each resume.
 */
package in.nortavan.bbmovie.activity;

import android.os.Bundle;
import android.widget.ListView;

import in.nortavan.bbmovie.R;
import in.nortavan.bbmovie.adapter.SettingAdapter;
import in.nortavan.bbmovie.utils.Utils;

public class SettingActivity extends BaseActivity {
    public static final String TAG = SettingActivity.class.getSimpleName();
    private Integer[] rows = {1};
    private ListView mListView;


    @Override
    protected void onResume() {
        super.onResume();
        Utils.startTracker("SettingActivity");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reuses the activity_cast layout, so that layout must contain R.id.listview for the
        // lookup below.
        setContentView(R.layout.activity_cast);
        setToolBar(getResources().getString(R.string.settings), false);
        initMusicPlayerView();
        mListView = (ListView) findViewById(R.id.listview);
        setAdapter();
    }

    private void setAdapter() {
        mListView.setAdapter(new SettingAdapter(this, 0, rows));
    }

}
