/*
 * Shows a social row that holds a WebView plus two buttons, which load a fixed Facebook page or a
 * fixed Twitter page into that WebView. getView sets up the row's WebView, with JavaScript and
 * image loading on and link handling kept inside by MyBrowser. It then stores the WebView in the
 * shared webView field, loads the Facebook page at once and tags both buttons with the WebView.
 * onClick copies the tag back into webView before loading, so the page opens in the clicked row's
 * WebView and not in the row bound last. Only position 0 is visible.
 */
package in.nortavan.bbmovie.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ArrayAdapter;
import android.widget.Button;

import in.nortavan.bbmovie.R;
import in.nortavan.bbmovie.interfaces.OnEventListener;

public class SocialAdapter extends ArrayAdapter<Integer> implements View.OnClickListener {

    private Integer[] rows;
    private Context context;
    /**
     * Holds the WebView that the next page loads into: the bound row's, then the clicked row's.
     */
    private WebView webView;

    private OnEventListener onEventListener;

    public SocialAdapter(Context context, OnEventListener onEventListener, int resource, Integer[] rows) {
        super(context, resource, rows);
        this.rows = rows;
        this.context = context;
        this.onEventListener = onEventListener;
    }

    @Override
    public Integer getItem(int position) {
        return rows[position];
    }

    @Override
    public int getCount() {
        return rows.length;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Check if an existing view is being reused, otherwise inflate the view
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.social_layout, parent, false);
        }
        Button fbButton = (Button) convertView.findViewById(R.id.fbButton);
        Button twitterButton = (Button) convertView.findViewById(R.id.twitterButton);

        // Assigned here so that openFB, called a few lines below, loads into this row's WebView.
        webView = (WebView) convertView.findViewById(R.id.webView);
        // Populate the data into the template view using the data object
        webView.setWebViewClient(new MyBrowser());
        webView.getSettings().setLoadsImagesAutomatically(true);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);


        // Runs on every bind, so the Facebook page reloads each time this row is rebuilt, for
        // example after scrolling back to it.
        openFB();

        // The tag ties each button to its own row's WebView, because the shared webView field can
        // point at another row by the time a click arrives.
        fbButton.setTag(webView);
        twitterButton.setTag(webView);
        fbButton.setOnClickListener(this);
        twitterButton.setOnClickListener(this);

        // Return the completed view to render on screen

        convertView.setVisibility(View.VISIBLE);

        // A recycled view may come back INVISIBLE, so it is reset to VISIBLE first; rows 1 and
        // later are then hidden but still take up their layout space.
        if(position>0){
            convertView.setVisibility(View.INVISIBLE);
        }

        return convertView;
    }

    @Override
    public void onClick(View v) {
        // Must come before the switch, because openFB and openTwitter load into whatever webView
        // holds.
        webView = (WebView) v.getTag();
        switch (v.getId()) {
            case R.id.fbButton:
                openFB();
                break;
            case R.id.twitterButton:
                openTwitter();
                break;
        }

    }

    private void openTwitter() {


        if (!TextUtils.isEmpty("https://twitter.com/ExampleDirector")) {
            webView.loadUrl("https://twitter.com/ExampleDirector");
        }
    }

    private void openFB() {


        if (!TextUtils.isEmpty("https://www.facebook.com/ExampleDirector/?fref=ts")) {
            webView.loadUrl("https://www.facebook.com/ExampleDirector/?fref=ts");
        }
    }

    /**
     * Loads every link in the same WebView and returns true, so navigation stays inside the row
     * instead of opening an outside browser.
     */
    private class MyBrowser extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            view.loadUrl(url);
            return true;
        }
    }
}
