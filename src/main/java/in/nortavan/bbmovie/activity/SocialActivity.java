/*
 * Shows a social-links screen as a one-row list built by SocialAdapter, which reports button taps
 * back through onEvent(int, Object). Rate-us opens Constants.APP_LINK with an ACTION_VIEW intent.
 * The Facebook and Twitter buttons open WebViewActivity with the address the adapter sent as the
 * event object. A tracker view is recorded on every resume.
 */
package in.nortavan.bbmovie.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.ListView;

import in.nortavan.bbmovie.R;
import in.nortavan.bbmovie.adapter.SocialAdapter;
import in.nortavan.bbmovie.interfaces.OnEventListener;
import in.nortavan.bbmovie.utils.Constants;
import in.nortavan.bbmovie.utils.Utils;

public class SocialActivity extends BaseActivity implements OnEventListener {

    private Integer[] rows = {1};
    private ListView mListView;

    @Override
    protected void onResume() {
        super.onResume();
        Utils.startTracker("SocialActivity");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_social);
        setToolBar(getResources().getString(R.string.social_feeds), false);
        initMusicPlayerView();
        mListView = (ListView) findViewById(R.id.listview);
        setAdapter();

    }

    private void setAdapter() {
        // This activity is the adapter's event listener, so button taps in the row arrive in
        // onEvent.
        mListView.setAdapter(new SocialAdapter(this, this, 0, rows));
    }

    @Override
    public void onEvent(int id) {

    }

    @Override
    public void onEvent(int id, Object object) {
        // Unmatched ids are ignored. The fbButton and twitterButton cases call toString on the
        // object, so the adapter must send a non-null value for them.
        switch (id) {
            case R.id.rateUsButton:
                Uri marketUri = Uri.parse(Constants.APP_LINK);
                Intent marketIntent = new Intent(Intent.ACTION_VIEW, marketUri);
                startActivity(marketIntent);
                break;
            case R.id.fbButton:
                Intent intent = new Intent(this, WebViewActivity.class);
                // The page address travels under the imageUrl extra key, the same key used for
                // every WebViewActivity launch in this code.
                intent.putExtra("imageUrl", object.toString());
                startActivity(intent);
                break;
            case R.id.twitterButton:
                Intent intentTwitter = new Intent(this, WebViewActivity.class);
                intentTwitter.putExtra("imageUrl", object.toString());
                startActivity(intentTwitter);
                break;
        }
    }

    /**
     * Builds a plain-text share of Constants.APP_LINK with the app name as subject and lets the
     * user pick the target app from a chooser.
     */
    private void shareApp() {
        Intent share = new Intent(Intent.ACTION_SEND);
        share.setType("text/plain");
        share.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
        share.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.app_name));
        share.putExtra(Intent.EXTRA_TEXT, Constants.APP_LINK);
        startActivity(Intent.createChooser(share, "Share Application Link"));
    }

}
