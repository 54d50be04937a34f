/*
 * Robolectric tests of the fan wall against the local test server. They cover the topic list, a
 * topic's paged posts, Google sign-in before posting, posting, deleting, and the error toasts.
 * Before each test the server is reset and background work is drained, so every test starts from
 * the same twelve posts in topic 1. openTopic builds PostListActivity for that topic and waits for
 * its load. ids() reads the post ids from the adapter behind the list's header row, and text()
 * reads a tagged TextView in a row.
 */
package in.nortavan.bbmovie;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInApi;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import in.nortavan.bbmovie.activity.ForumListActivity;
import in.nortavan.bbmovie.activity.HomeActivity;
import in.nortavan.bbmovie.activity.PostListActivity;
import in.nortavan.bbmovie.adapter.ForumPostAdapter;
import in.nortavan.bbmovie.asynctask.DeletePostAsynctask;
import in.nortavan.bbmovie.dto.FanWallTopic;
import in.nortavan.bbmovie.interfaces.ResultCallback;
import in.nortavan.utils.NortavanUtils;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class FanWallTest {
    /**
     * The first page holds ten posts: ids 3 to 12 of the twelve in topic 1, oldest first.
     */
    private static final String PAGE_ONE = "[3, 4, 5, 6, 7, 8, 9, 10, 11, 12]";

    @BeforeClass
    public static void startServer() {
        TestSupport.startServer();
    }

    @Before
    public void freshWall() throws Exception {
        // startServer() returns the server, and reset() puts back its data, so posts added or
        // deleted by an earlier test don't carry over.
        TestSupport.startServer().reset();
        TestSupport.finishBackgroundWork();
    }

    @Test
    public void topicsFromTheServerAreListedAndTapOpensTheTopic() throws Exception {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.findViewById(R.id.fanButton).performClick();
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(ForumListActivity.class.getName(), intent.getComponent().getClassName());
        // The forum screen is rebuilt from the intent that Home started, then background work is
        // drained so the topic load has finished.
        ForumListActivity forum = Robolectric.buildActivity(ForumListActivity.class, intent).setup().get();
        TestSupport.finishBackgroundWork();

        ListView list = (ListView) forum.findViewById(R.id.listview);
        assertEquals(3, list.getAdapter().getCount());
        View row = list.getAdapter().getView(1, null, list);
        assertEquals("Trailer", text(row, "title"));
        assertEquals("What did you think of the trailer?", text(row, "description"));
        // Tapping row 1 opens the "Trailer" topic, passed as the serializable "DATA" extra with id
        // 2.
        shadowOf(list).performItemClick(1);
        Intent open = shadowOf(forum).getNextStartedActivity();
        assertEquals(PostListActivity.class.getName(), open.getComponent().getClassName());
        FanWallTopic topic = (FanWallTopic) open.getSerializableExtra("DATA");
        assertEquals(Long.valueOf(2), topic.getId());
        assertEquals("Trailer", topic.getTitle());
    }

    @Test
    public void firstPageShowsOldestFirstAndTheHeaderLoadsTheRest() throws Exception {
        PostListActivity activity = openTopic();
        ListView list = (ListView) activity.findViewById(R.id.listview);
        assertEquals(PAGE_ONE, ids(list));
        // The header row takes adapter position 0, so row 1 is the oldest loaded post, post 3.
        assertEquals("Song post 3: loving the music!", text(list.getAdapter().getView(1, null, list), "message"));
        View header = list.getAdapter().getView(0, null, list);
        assertEquals(View.VISIBLE, header.getVisibility());

        // The header loads the older posts; once topic 1 has all twelve, nothing remains and the
        // header is hidden.
        header.performClick();
        TestSupport.finishBackgroundWork();
        assertEquals("[1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12]", ids(list));
        assertEquals(View.GONE, header.getVisibility());
    }

    @Test
    public void signInThenPostAndDeleteOwnPost() throws Exception {
        PostListActivity activity = openTopic();
        ListView list = (ListView) activity.findViewById(R.id.listview);
        EditText message = (EditText) activity.findViewById(R.id.postMsgET);
        message.setText("Hello from the test");
        // With no one signed in, send shows the sign-in dialog instead of posting.
        activity.findViewById(R.id.sendBtn).performClick();

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("Google Sign-In", ((TextView) dialog.findViewById(R.id.titleTextView)).getText().toString());
        dialog.findViewById(R.id.sign_in_button).performClick();
        assertFalse(dialog.isShowing());
        ShadowActivity.IntentForResult signIn = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(GoogleSignInApi.ACTION_SIGN_IN, signIn.intent.getAction());
        // The test supplies a sign-in result with account id "42" and token "token42", and the
        // pending message is then posted.
        shadowOf(activity).receiveResult(signIn.intent, Activity.RESULT_OK,
                GoogleSignInResult.buildResultIntent(new GoogleSignInAccount("42", "token42")));
        TestSupport.finishBackgroundWork();

        assertEquals("", message.getText().toString());
        // A successful post clears the field and appends the new post, id 15 on this server, after
        // page one.
        assertEquals("[3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 15]", ids(list));
        int last = list.getAdapter().getCount() - 1;
        View own = list.getAdapter().getView(last, null, list);
        assertEquals("Hello from the test", text(own, "message"));
        // The author shown is "g" followed by the account id, and only one's own post shows the
        // delete icon.
        assertEquals("g42", text(own, "userName"));
        assertEquals(View.VISIBLE, own.findViewById(R.id.deleteIV).getVisibility());
        assertEquals(View.GONE, list.getAdapter().getView(last - 1, null, list).findViewById(R.id.deleteIV).getVisibility());

        activity.findViewById(R.id.sendBtn).performClick();
        // With the field now empty, send only shows this toast.
        assertEquals("type something", ShadowToast.getTextOfLatestToast());

        own.findViewById(R.id.deleteIV).performClick();
        TestSupport.finishBackgroundWork();
        assertEquals(PAGE_ONE, ids(list));
        // Deleting removes the post from the list and from the server too, since a newly opened
        // topic also shows only page one.
        assertEquals(PAGE_ONE, ids((ListView) openTopic().findViewById(R.id.listview)));

        // Loading the older posts first shows that a new post still goes after all twelve.
        list.getAdapter().getView(0, null, list).performClick();
        TestSupport.finishBackgroundWork();
        message.setText("Posted after the earlier posts");
        activity.findViewById(R.id.sendBtn).performClick();
        TestSupport.finishBackgroundWork();
        assertEquals("[1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 15]", ids(list));
    }

    @Test
    public void refusedPostAndUnknownDeleteAreHandled() throws Exception {
        // Stored credentials with a wrong password make the server refuse the post. The text stays
        // in the field, a toast appears and the server's posts are unchanged.
        NortavanUtils.getInstance().saveToSharedPreference(context(), "USERNAME", "fan1");
        NortavanUtils.getInstance().saveToSharedPreference(context(), "PASSWORD", "wrong");
        NortavanUtils.getInstance().saveToSharedPreference(context(), "USER_ID", "1");
        PostListActivity activity = openTopic();
        EditText message = (EditText) activity.findViewById(R.id.postMsgET);
        message.setText("Not with that password");
        activity.findViewById(R.id.sendBtn).performClick();
        TestSupport.finishBackgroundWork();
        assertEquals("Not with that password", message.getText().toString());
        assertEquals("Something went wrong.", ShadowToast.getTextOfLatestToast());
        assertEquals(PAGE_ONE, ids((ListView) openTopic().findViewById(R.id.listview)));

        final List<Object> passedOn = new ArrayList<>();
        // Records whatever any of the three callbacks receives, so the assert shows both which
        // value arrived and that only one callback fired.
        ResultCallback recorder = new ResultCallback() {
            @Override
            public void onResultListener(Object resultObj) {
                passedOn.add(resultObj);
            }

            @Override
            public void onResultListener(Object resultObj, int resultCode) {
                passedOn.add(resultObj);
            }

            @Override
            public void onErrorListener(Object errorObj) {
                passedOn.add(errorObj);
            }
        };
        // Post 999 does not exist, so the server's message "No such post" is what reaches the
        // callback.
        DeletePostAsynctask delete = new DeletePostAsynctask(context(), recorder, 999L);
        delete.execute();
        TestSupport.finishBackgroundWork();
        assertEquals(Arrays.asList("No such post"), passedOn);
    }

    @Test
    public void failedSignInAndPostLoadAreShown() throws Exception {
        PostListActivity activity = openTopic();
        activity.findViewById(R.id.sendBtn).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.sign_in_button).performClick();
        ShadowActivity.IntentForResult signIn = shadowOf(activity).getNextStartedActivityForResult();
        shadowOf(activity).receiveResult(signIn.intent, Activity.RESULT_OK,
                GoogleSignInResult.buildResultIntent(new GoogleSignInAccount("42", "")));
        TestSupport.finishBackgroundWork();
        assertEquals("googleUserId and accessToken are required", ShadowToast.getTextOfLatestToast());

        // With the server stopped, opening a topic fails with the generic toast. finally starts it
        // again so later tests still have a server.
        TestSupport.startServer().stop();
        try {
            openTopic();
            assertEquals("Something went wrong.", ShadowToast.getTextOfLatestToast());
        } finally {
            TestSupport.startServer();
        }
    }

    /**
     * Topic 1, with movie id 4, is the one that holds the twelve fixture posts.
     */
    private static PostListActivity openTopic() throws Exception {
        FanWallTopic topic = new FanWallTopic();
        topic.setId(1L);
        topic.setMovieId(4L);
        topic.setTitle("Songs");
        Intent intent = new Intent(context(), PostListActivity.class).putExtra("DATA", topic);
        PostListActivity activity = Robolectric.buildActivity(PostListActivity.class, intent).setup().get();
        TestSupport.finishBackgroundWork();
        return activity;
    }

    private static String ids(ListView list) {
        // The header makes the list's adapter a HeaderViewListAdapter; unwrapping it counts only
        // posts and leaves out the header.
        ForumPostAdapter adapter = (ForumPostAdapter) ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
        List<Long> ids = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            ids.add(adapter.getItem(i).getId());
        }
        return ids.toString();
    }

    private static String text(View row, String tag) {
        return ((TextView) row.findViewWithTag(tag)).getText().toString();
    }

    private static Context context() {
        return RuntimeEnvironment.getApplication();
    }
}
