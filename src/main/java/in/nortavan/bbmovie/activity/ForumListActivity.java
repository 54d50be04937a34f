/*
 * Shows the fan wall topics in a list and opens a topic's posts when a row is tapped. onCreate
 * binds the adapter to an empty list and starts GetTopicsAsynctask, passing this activity as its
 * ResultCallback. onResultListener(Object) copies a non-empty topic list into the shared list and
 * refreshes the adapter, and onErrorListener shows a toast.
 */
package in.nortavan.bbmovie.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import in.nortavan.bbmovie.R;
import in.nortavan.bbmovie.adapter.ForumAdapter;
import in.nortavan.bbmovie.asynctask.GetTopicsAsynctask;
import in.nortavan.bbmovie.dto.FanWallTopic;
import in.nortavan.bbmovie.interfaces.ResultCallback;
import in.nortavan.bbmovie.utils.Utils;
import in.nortavan.utils.NortavanUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * This activity lists the fan wall topics
 *
 */
public class ForumListActivity extends BaseActivity implements AdapterView.OnItemClickListener, ResultCallback {

    public static final String TAG = ForumListActivity.class.getSimpleName();
    Context context;
    ForumAdapter forumAdapter;
    /**
     * The same list instance is handed to the adapter in onCreate, so new results are copied into
     * it with clear and addAll rather than assigning a new list.
     */
    List<FanWallTopic> fanWallTopics;
    private ListView mListView;

    @Override
    protected void onResume() {
        super.onResume();
        Utils.startTracker("ForumListActivity");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forum_list);
        context = this;
        setToolBar(getResources().getString(R.string.fan_wall), false);
        initMusicPlayerView();
        mListView = (ListView) findViewById(R.id.listview);
        fanWallTopics = new ArrayList<>();
        forumAdapter = new ForumAdapter(context, 1, fanWallTopics);
        mListView.setAdapter(forumAdapter);
        mListView.setOnItemClickListener(this);
        makeRequest(false);
    }

    /**
     * This method fetches the fan wall topics when the network is available
     */
    public void makeRequest(boolean showProgressBar) {
        // With no network nothing is fetched and no error is shown, so on first load the list just
        // stays empty.
        if (NortavanUtils.getInstance().isNetworkAvailable(context)) {
            GetTopicsAsynctask asynctask = new GetTopicsAsynctask(context, this);
            asynctask.execute(new String[0]);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(this, PostListActivity.class);
        // The topic is read back from the adapter at the tapped position and sent under the "DATA"
        // extra, so FanWallTopic must be Serializable or Parcelable for putExtra to take it.
        FanWallTopic fanWallTopic = (FanWallTopic) mListView.getAdapter().getItem(position);

        intent.putExtra("DATA", fanWallTopic);
        startActivity(intent);
    }

    @Override
    public void onResultListener(Object object) {
        if (object != null && object instanceof List) {
            List<FanWallTopic> newFanWallTopics = (List) object;
            // A null or empty result leaves the topics already on screen in place instead of
            // blanking the list.
            if (newFanWallTopics != null && !newFanWallTopics.isEmpty()) {
                fanWallTopics.clear();
                fanWallTopics.addAll(newFanWallTopics);
                forumAdapter.setFanWallTopics(fanWallTopics);
                forumAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onResultListener(Object object, int requestType) {

    }

    @Override
    public void onErrorListener(Object object) {
        // Expects object to be a String or null; a null or empty message falls back to the generic
        // text.
        Toast.makeText(context, TextUtils.isEmpty((String) object) ? "Something went wrong." : (String) object, Toast.LENGTH_SHORT).show();
    }
}
