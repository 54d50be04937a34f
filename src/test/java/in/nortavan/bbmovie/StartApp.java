/*
 * Resolves the launcher activity from the package manager's launch intent, builds it with that
 * intent after the start-up fetches are drained, and prints the visible text of its view tree, the
 * page count of the featured pager and the titles of the stored featured items. The server is
 * started once for the class so those fetches get an answer.
 */
package in.nortavan.bbmovie;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import in.nortavan.bbmovie.dto.Featured;
import in.nortavan.bbmovie.manager.DbManager;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Starts the app as its launcher does (README: mvn -q test -Dtest=StartApp) and prints the home screen. */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @BeforeClass
    public static void startServer() {
        TestSupport.startServer();
    }

    @Test
    public void start() throws Exception {
        TestSupport.finishBackgroundWork();
        Context app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // asSubclass throws ClassCastException if the launch component is not an Activity.
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        Activity home = Robolectric.buildActivity(launcher, launch).setup().get();
        System.out.println("Launcher: " + launcher.getSimpleName());
        print(home.findViewById(android.R.id.content));
        System.out.println("Featured pages: " + ((ViewPager) home.findViewById(R.id.viewPager)).getAdapter().getCount());
        for (Featured featured : DbManager.getInstance(app).getFeatureds()) {
            System.out.println("  - " + featured.getTitle());
        }
    }

    /**
     * Walks the tree depth-first and skips any view that is not VISIBLE together with its whole
     * subtree; a TextView whose trimmed text is empty prints nothing.
     */
    private static void print(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().toString().trim().length() > 0) {
            System.out.println("[" + ((TextView) view).getText() + "]");
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
