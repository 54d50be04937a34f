/*
 * Shows the posts of one fan-wall topic in a list and lets a signed-in user add a post to it.
 * onCreate reads the topic from the launching intent and sets up the list with a tappable
 * load-more header. It also builds a Google sign-in client and starts the first fetch. The fetch,
 * post and sign-in tasks report back through the two onResultListener overloads, onErrorListener
 * and onRefresh. Sending needs stored credentials: without them a sign-in dialog leads through
 * onEvent to the Google sign-in screen, and a LoginData result then retries the send. The fields
 * skip and moveToLast are shared by the header tap, the scroll callback and the result handlers;
 * they choose the page to request and whether to jump to the end.
 */
package in.nortavan.bbmovie.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Status;

import in.nortavan.bbmovie.R;
import in.nortavan.bbmovie.adapter.ForumPostAdapter;
import in.nortavan.bbmovie.asynctask.GetPostsAsynctask;
import in.nortavan.bbmovie.asynctask.GoogleSignInAsynctask;
import in.nortavan.bbmovie.asynctask.PostOnWallAsynctask;
import in.nortavan.bbmovie.dto.FanWallPost;
import in.nortavan.bbmovie.dto.FanWallTopic;
import in.nortavan.bbmovie.dto.LoginData;
import in.nortavan.bbmovie.interfaces.OnEventListener;
import in.nortavan.bbmovie.interfaces.OnRefreshListener;
import in.nortavan.bbmovie.interfaces.ResultCallback;
import in.nortavan.bbmovie.utils.Constants;
import in.nortavan.bbmovie.utils.MyDialog;
import in.nortavan.bbmovie.utils.Utils;
import in.nortavan.rest.CommonResponse;
import in.nortavan.utils.NortavanUtils;

import java.util.ArrayList;
import java.util.List;

public class PostListActivity extends BaseActivity implements
        GoogleApiClient.OnConnectionFailedListener, OnRefreshListener, AbsListView.OnScrollListener,
        ResultCallback, OnEventListener {

    public static final String TAG = PostListActivity.class.getSimpleName();

    /**
     * Request code handed to startActivityForResult in signIn; onActivityResult only acts on
     * results that carry this same code.
     */
    private static final int RC_SIGN_IN = 9001;
    private GoogleApiClient mGoogleApiClient;
    private ProgressDialog mProgressDialog;
    List<FanWallPost> fanWallPosts;
    ForumPostAdapter forumAdapter;
    Context context;
    EditText msgET;
    ImageView sendBtn;
    /**
     * When true, the next non-empty post list makes the list jump to its end. It starts true so
     * the first load lands at the end, onScroll keeps it in step with whether the bottom is
     * visible, and checkMsg sets it after sending.
     */
    private boolean moveToLast = true;
    private int totalItemCount = -1;
    /**
     * Page counter sent with each request. It starts at 1, grows by one per header tap, and
     * onResume and an accepted post reset it to 1.
     */
    private int skip = 1;
    private ListView mListView;

    private GoogleSignInOptions gso;
    View headerView;
    FanWallTopic fanWallTopic;
    private GoogleSignInAccount acct;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Inflated with no parent because the ListView adopts it as a header below; it is also the
        // load-more button.
        headerView = getLayoutInflater().inflate(R.layout.load_more_layout, null);
        setContentView(R.layout.activity_post_list);
        context = this;
        setToolBar(getResources().getString(R.string.fan_wall), false);
        initMusicPlayerView();
        // A launch must supply the topic under the DATA extra, since the first fetch at the end of
        // onCreate already reads its id.
        fanWallTopic = (FanWallTopic) getIntent().getSerializableExtra("DATA");
        mListView = (ListView) findViewById(R.id.listview);
        msgET = (EditText) findViewById(R.id.postMsgET);
        sendBtn = (ImageView) findViewById(R.id.sendBtn);
        sendBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkMsg();
            }
        });

        fanWallPosts = new ArrayList<FanWallPost>();
        // The adapter starts on the same empty list object that makeRequest later hands to
        // GetPostsAsynctask.
        forumAdapter = new ForumPostAdapter(context, 1, fanWallPosts, this);
        // The header is added before setAdapter, which older platform ListView versions require.
        mListView.addHeaderView(headerView);
        mListView.setAdapter(forumAdapter);
        mListView.setOnScrollListener(this);
        // Hidden until onRefresh(true) shows it; onRefresh(false) or a page-size result hides it
        // again.
        headerView.setVisibility(View.GONE);
        headerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                skip = skip + 1;
                // The older-page request shows a progress bar and carries the skip value just
                // raised.
                makeRequest(true);
            }
        });

        // The ID token and account id asked for here are what onActivityResult passes to
        // GoogleSignInAsynctask.
        gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestEmail()
                .requestIdToken("YOUR_WEB_CLIENT_ID.apps.googleusercontent.com")
                .build();

        // enableAutoManage ties the client's connection to this activity's lifecycle and sends
        // unresolved connection failures to onConnectionFailed.
        mGoogleApiClient = new GoogleApiClient.Builder(this)
                .enableAutoManage(this, this)
                .addApi(Auth.GOOGLE_SIGN_IN_API, gso)
                .build();

        makeRequest(true);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == RC_SIGN_IN) {
            // A null result, or one without an account, is dropped with no message. Otherwise the
            // account id and ID token go to GoogleSignInAsynctask, and a LoginData result from it
            // makes onResultListener retry the send.
            GoogleSignInResult result = Auth.GoogleSignInApi.getSignInResultFromIntent(data);
            if (result != null) {
                acct = result.getSignInAccount();
                if (acct != null) {
                    GoogleSignInAsynctask googleSignInAsynctask = new GoogleSignInAsynctask(context, this, acct.getId(), acct.getIdToken());
                    googleSignInAsynctask.execute();
                }
            }
        }
    }

    private void signIn() {
        // Reached only through onEvent with id 2000; the result comes back in onActivityResult
        // under RC_SIGN_IN.
        Intent signInIntent = Auth.GoogleSignInApi.getSignInIntent(mGoogleApiClient);
        startActivityForResult(signInIntent, RC_SIGN_IN);
    }

    private void signOut() {
        GoogleSignInAsynctask googleSignInAsynctask = new GoogleSignInAsynctask(this, this, acct.getId(), acct.getIdToken());
        googleSignInAsynctask.execute();
        Auth.GoogleSignInApi.signOut(mGoogleApiClient).setResultCallback(
                new com.google.android.gms.common.api.ResultCallback<Status>() {
                    @Override
                    public void onResult(Status status) {

                    }
                });
    }

    private void revokeAccess() {
        Auth.GoogleSignInApi.revokeAccess(mGoogleApiClient).setResultCallback(
                new com.google.android.gms.common.api.ResultCallback<Status>() {
                    @Override
                    public void onResult(Status status) {
                    }
                });
    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
        Log.d(TAG, "onConnectionFailed:" + connectionResult);
    }

    private void showProgressDialog() {
        if (mProgressDialog == null) {
            mProgressDialog = new ProgressDialog(this);
            mProgressDialog.setMessage(getString(R.string.loading));
            mProgressDialog.setIndeterminate(true);
        }
        mProgressDialog.show();
    }

    private void hideProgressDialog() {
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            // hide keeps the dialog object, so showProgressDialog can reuse it instead of creating
            // a new one.
            mProgressDialog.hide();
        }
    }

    /**
     * Posting is allowed only when both the USERNAME and PASSWORD preferences are non-empty;
     * otherwise the sign-in dialog opens. An empty message shows a toast. A post is tagged with
     * the topic's id and movie id, and its CommonResponse is handled in onResultListener.
     */
    private void checkMsg() {
        String userName = NortavanUtils.getInstance().getFromSharedPreference(context, "USERNAME");
        String password = NortavanUtils.getInstance().getFromSharedPreference(context, "PASSWORD");
        if (TextUtils.isEmpty(password) || TextUtils.isEmpty(userName)) {
            showForLogin();
        } else {
            String msg = msgET.getText().toString();
            if (!TextUtils.isEmpty(msg)) {
                FanWallPost fanWallPost = new FanWallPost();
                fanWallPost.setMessage(msg);
                fanWallPost.setMovieId(fanWallTopic.getMovieId());
                fanWallPost.setTopicId(fanWallTopic.getId());
                PostOnWallAsynctask postOnWallAsynctask = new PostOnWallAsynctask(context,
                        this, fanWallPost);
                postOnWallAsynctask.execute();
                // The reload that follows an accepted post should then end at the last row.
                moveToLast = true;
            } else {
                Toast.makeText(context, "type something", Toast.LENGTH_SHORT).show();
            }
        }
    }

    private void showForLogin() {
        MyDialog.signInDialog(gso, this, this, "Google Sign-In", "Sign in!\nTo post your comment");
    }

    /**
     * Without a network the call does nothing and shows no message. The task gets the topic id,
     * the current skip page and the live fanWallPosts list, and this activity is passed twice as
     * its listener.
     */
    public void makeRequest(boolean showProgressBar) {
        if (NortavanUtils.getInstance().isNetworkAvailable(context)) {
            GetPostsAsynctask getPostsAsynctask = new GetPostsAsynctask(context, this,
                    this, fanWallTopic.getId(), showProgressBar, skip, fanWallPosts);
            getPostsAsynctask.execute();
        }
    }

    @Override
    public void onResultListener(Object object) {
        if (null != object && object instanceof List) {
            List<FanWallPost> newfanWallPosts = (List<FanWallPost>) object;
            if (newfanWallPosts != null && !newfanWallPosts.isEmpty()) {
                // A non-empty list replaces the adapter's whole list rather than being appended; a
                // null or empty list leaves the current rows.
                this.fanWallPosts = newfanWallPosts;
                this.forumAdapter.setfanWallPosts(fanWallPosts);
                this.forumAdapter.notifyDataSetChanged();
                if (moveToLast) {
                    moveToLast = false;
                    // Posted so setSelection runs after the list has laid out the new rows.
                    mListView.post(new Runnable() {
                        @Override
                        public void run() {
                            mListView.setSelection(forumAdapter.getCount() - 1);
                        }
                    });
                }
            }
        }
        if (null != object && object instanceof LoginData) {
            checkMsg();
        }
        if (null != object && object instanceof CommonResponse) {
            CommonResponse commonResponse = (CommonResponse) object;
            // Any other code keeps the typed text and triggers no reload. Code 2000 clears the box
            // and refetches from page 1 without a progress bar.
            if (commonResponse.getCode() == 2000) {
                msgET.setText("");
                skip = 1;
                makeRequest(false);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        Utils.startTracker("PostListActivity");
        totalItemCount = -1;
        // Coming back to the screen restarts paging at page 1 but does not refetch here.
        skip = 1;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // The parameter totalItemCount counts the header row too and shadows the field. Example: 3
        // visible rows starting at 17 of 20 gives 17 + 3 >= 20, so the bottom is visible and
        // moveToLast becomes true.
        if (firstVisibleItem + visibleItemCount >= totalItemCount) {
            moveToLast = true;
        } else {
            moveToLast = false;
        }
    }

    @Override
    public void onRefresh(final int index) {
        // Jumps to the position the caller chose, posted so it runs after pending layout.
        mListView.post(new Runnable() {
            @Override
            public void run() {
                mListView.setSelection(index);
            }
        });
    }

    @Override
    public void onRefresh(boolean state) {
        if (state) {
            headerView.setVisibility(View.VISIBLE);
        } else {
            headerView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onResultListener(Object object, int requestType) {
        if (requestType == Constants.PAGE_SIZE) {
            headerView.setVisibility(View.GONE);
        }
        if (null != object && object instanceof List) {
            List<FanWallPost> newfanWallPosts = (List<FanWallPost>) object;
            if (newfanWallPosts != null && !newfanWallPosts.isEmpty()) {
                this.fanWallPosts = newfanWallPosts;
                this.forumAdapter.setfanWallPosts(fanWallPosts);
                this.forumAdapter.notifyDataSetChanged();
                if (moveToLast) {
                    moveToLast = false;
                    mListView.post(new Runnable() {
                        @Override
                        public void run() {
                            mListView.setSelection(forumAdapter.getCount() - 1);
                        }
                    });
                }
            }
        }
    }

    @Override
    public void onErrorListener(Object object) {
        // A null or empty message falls back to a generic text.
        Toast.makeText(context, TextUtils.isEmpty((String) object) ? "Something went wrong." : (String) object, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onEvent(int id) {

    }

    @Override
    public void onEvent(int id, Object object) {
        // Id 2000, coming from the sign-in dialog opened by showForLogin, starts Google sign-in;
        // any other id is ignored.
        if (id == 2000) {
            signIn();
        }
    }
}
