/*
 * Opens the cast, social and settings screens the way the home screen's buttons do and checks the
 * single row each one lists. open builds the home screen, clicks a button, checks that the started
 * intent targets the expected screen and builds that screen with the same intent; firstRow asserts
 * that the list holds one item and lays it out to return the row view. Background work is drained
 * before each test so the data stored by the start-up fetches is present.
 */
package in.nortavan.bbmovie;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import in.nortavan.bbmovie.activity.CastActivity;
import in.nortavan.bbmovie.activity.HomeActivity;
import in.nortavan.bbmovie.activity.SettingActivity;
import in.nortavan.bbmovie.activity.SocialActivity;
import in.nortavan.bbmovie.activity.WebViewActivity;
import in.nortavan.bbmovie.adapter.SocialAdapter;
import in.nortavan.utils.NortavanUtils;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest {
    /**
     * The page the social row loads first and again after its first button; the second constant is
     * the page for its other button.
     */
    private static final String FACEBOOK = "https://www.facebook.com/ExampleDirector/?fref=ts";
    private static final String TWITTER = "https://twitter.com/ExampleDirector";

    @BeforeClass
    public static void startServer() {
        TestSupport.startServer();
    }

    @Before
    public void finishStartFetches() throws Exception {
        TestSupport.finishBackgroundWork();
    }

    @Test
    public void castShowsTheStoredStarsAndMovieInfos() {
        // The cast row lists the stored stars and movie infos as child views, read back through
        // their tags.
        View row = firstRow(open(CastActivity.class, R.id.castCrewButton));
        LinearLayout stars = row.findViewById(R.id.starsLL);
        assertEquals(3, stars.getChildCount());
        assertEquals("Ravi Anand", text(stars.getChildAt(0), "name"));
        assertEquals("Director", text(stars.getChildAt(2), "role"));
        LinearLayout infos = row.findViewById(R.id.movieInfosLL);
        assertEquals(2, infos.getChildCount());
        assertEquals("Release", text(infos.getChildAt(1), "title"));
        assertEquals("In cinemas this summer. Music by Asha Verin and Dev Marlo.", text(infos.getChildAt(1), "description"));

        ListView list = (ListView) row.getParent();
        // Rebinds the same row as its convertView; the counts must stay 3 and 2, so rebinding
        // replaces the child views rather than appending more.
        list.getAdapter().getView(0, row, list);
        assertEquals(3, stars.getChildCount());
        assertEquals(2, infos.getChildCount());
    }

    @Test
    public void socialPagesLoadInTheWebViewAndWebViewActivityOpensItsLink() {
        SocialActivity social = open(SocialActivity.class, R.id.socialButton);
        View row = firstRow(social);
        WebView web = row.findViewById(R.id.webView);
        assertEquals(FACEBOOK, shadowOf(web).getLastLoadedUrl());
        row.findViewById(R.id.twitterButton).performClick();
        assertEquals(TWITTER, shadowOf(web).getLastLoadedUrl());
        row.findViewById(R.id.fbButton).performClick();
        assertEquals(FACEBOOK, shadowOf(web).getLastLoadedUrl());

        ListView list = (ListView) row.getParent();
        // A two-item adapter; after laying out, getView(1, null, ...) creates a second row after
        // the first, so the click checks that a button changes its own row's web view and not the
        // most recently built one.
        SocialAdapter twoRows = new SocialAdapter(social, social, 0, new Integer[] {1, 2});
        list.setAdapter(twoRows);
        shadowOf(list).populateItems();
        View first = list.getChildAt(0);
        twoRows.getView(1, null, list);
        first.findViewById(R.id.twitterButton).performClick();
        assertEquals("the tapped row's page changes", TWITTER, shadowOf((WebView) first.findViewById(R.id.webView)).getLastLoadedUrl());

        // The screen loads the page given in the imageUrl extra.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebViewActivity.class)
                .putExtra("imageUrl", "https://example.org/page");
        WebView page = (WebView) Robolectric.buildActivity(WebViewActivity.class, intent).setup().get().findViewById(R.id.webView);
        assertEquals("https://example.org/page", shadowOf(page).getLastLoadedUrl());
        // The web view client returns true for a new link and loads it itself in the same view.
        assertTrue(shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "https://example.org/next"));
        assertEquals("https://example.org/next", shadowOf(page).getLastLoadedUrl());
    }

    @Test
    public void settingsToggleNotificationsSaveAndClose() {
        SettingActivity settings = open(SettingActivity.class, R.id.settingButton);
        View row = firstRow(settings);
        ImageButton button = row.findViewById(R.id.notificationBtn);
        TextView state = row.findViewById(R.id.notificationStateTV);
        // Starts at "On"; each click flips the label, the stored preference and the icon, so the
        // third click leaves it "Off".
        assertEquals("On", state.getText().toString());

        button.performClick();
        assertEquals("Off", state.getText().toString());
        assertEquals("off", notificationState());
        assertEquals(R.mipmap.off, shadowOf(button.getDrawable()).getCreatedFromResId());
        button.performClick();
        assertEquals("On", state.getText().toString());
        assertEquals("on", notificationState());
        button.performClick();

        // Save closes the screen; reopening reads the stored "off" back as "Off".
        row.findViewById(R.id.saveButton).performClick();
        assertTrue(settings.isFinishing());
        assertEquals("off", notificationState());
        View reopened = firstRow(Robolectric.buildActivity(SettingActivity.class).setup().get());
        assertEquals("Off", ((TextView) reopened.findViewById(R.id.notificationStateTV)).getText().toString());
    }

    /**
     * Fails unless the clicked home button starts exactly the expected screen class, then builds
     * that screen from the recorded intent.
     */
    private static <T extends Activity> T open(Class<T> screen, int buttonId) {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.findViewById(buttonId).performClick();
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /**
     * Asserts a single adapter item, then has the list lay out its children so the row's views can
     * be clicked and read.
     */
    private static View firstRow(Activity activity) {
        ListView list = (ListView) activity.findViewById(R.id.listview);
        assertEquals(1, list.getAdapter().getCount());
        shadowOf(list).populateItems();
        return list.getChildAt(0);
    }

    private static String text(View view, String tag) {
        return ((TextView) view.findViewWithTag(tag)).getText().toString();
    }

    /**
     * Reads the same NOTIFICATION_STATE key that PushTest writes through GCMUtils.
     */
    private static String notificationState() {
        return NortavanUtils.getInstance().getFromSharedPreference(RuntimeEnvironment.getApplication(), "NOTIFICATION_STATE");
    }
}
