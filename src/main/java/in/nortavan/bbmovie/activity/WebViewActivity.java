/*
 * Loads the URL from the imageUrl extra into a WebView with JavaScript turned on. A client keeps
 * every followed link inside the same view.
 */
package in.nortavan.bbmovie.activity;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import in.nortavan.bbmovie.R;
import in.nortavan.bbmovie.utils.Utils;

/**
 * Opens the "imageUrl" extra in a WebView; links stay inside it.
 */
public class WebViewActivity extends BaseActivity {

    private WebView webView;

    @Override
    protected void onResume() {
        super.onResume();
        Utils.startTracker("WebViewActivity");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_view);
        setToolBar(getString(R.string.app_name), false);
        initMusicPlayerView();

        webView = (WebView) findViewById(R.id.webView);
        webView.setWebViewClient(new MyBrowser());
        webView.getSettings().setJavaScriptEnabled(true);
        webView.loadUrl(getIntent().getStringExtra("imageUrl"));
    }

    private class MyBrowser extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Loading the URL here and returning true keeps navigation in this WebView instead of
            // handing it to another app.
            view.loadUrl(url);
            return true;
        }
    }
}
