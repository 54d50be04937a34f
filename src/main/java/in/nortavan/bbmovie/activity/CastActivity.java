/*
 * Sets up the cast screen in order: layout, toolbar without an up arrow, player bar, then the list
 * backed by CastAdapter.
 */
package in.nortavan.bbmovie.activity;

import android.os.Bundle;
import android.widget.ListView;

import in.nortavan.bbmovie.R;
import in.nortavan.bbmovie.adapter.CastAdapter;
import in.nortavan.bbmovie.utils.Utils;

/**
 * Cast screen with the shared toolbar and player bar. The list adapter is built over one row.
 */
public class CastActivity extends BaseActivity{

    public static final String TAG = CastActivity.class.getSimpleName();
    /**
     * Handed to CastAdapter as its data.
     */
    private Integer[] rows = {1};
    private ListView mListView;


    @Override
    protected void onResume() {
        super.onResume();
        // Reports the screen to the tracker on every resume.
        Utils.startTracker("CastActivity");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cast);
        setToolBar(getResources().getString(R.string.cast), false);
        initMusicPlayerView();

        mListView = (ListView)findViewById(R.id.listview);
        setAdapter();
    }

    private void setAdapter(){
        CastAdapter castAdapter = new CastAdapter(this, 0, rows);
        mListView.setAdapter(castAdapter);
    }
}
