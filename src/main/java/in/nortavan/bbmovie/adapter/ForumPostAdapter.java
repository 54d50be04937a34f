/*
 * Lists fan wall posts from its own list field and lets the signed-in user delete their posts.
 * getView binds each post and tags the delete icon with it. The icon is shown only when the post's
 * userId equals the USER_ID stored in shared preferences. A delete tap runs DeletePostAsynctask
 * with the post id. On success the post is removed and the list redraws before resultCallback is
 * told. Other results and errors are passed through unchanged.
 */
package in.nortavan.bbmovie.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import in.nortavan.bbmovie.R;
import in.nortavan.bbmovie.asynctask.DeletePostAsynctask;
import in.nortavan.bbmovie.dto.FanWallPost;
import in.nortavan.bbmovie.interfaces.ResultCallback;
import in.nortavan.utils.NortavanDataBinding;
import in.nortavan.utils.NortavanUtils;

import java.util.List;

/**
 * Adapter for fan wall post rows. The signed-in user's own posts show a delete icon; a delete
 * result is passed on to resultCallback.
 */
public class ForumPostAdapter extends ArrayAdapter<FanWallPost> implements View.OnClickListener {

    /**
     * getItem and getCount read this list, so it must not be null. setfanWallPosts swaps it
     * without notifying.
     */
    private List<FanWallPost> fanWallPosts;
    private Context context;
    private ResultCallback resultCallback;

    public ForumPostAdapter(Context context, int resource, List<FanWallPost> fanWallPosts, ResultCallback resultCallback) {
        super(context, resource, fanWallPosts);
        this.fanWallPosts = fanWallPosts;
        this.context = context;
        this.resultCallback = resultCallback;
    }

    public void setfanWallPosts(List<FanWallPost> fanWallPosts) {
        this.fanWallPosts = fanWallPosts;
    }

    @Override
    public FanWallPost getItem(int position) {
        return fanWallPosts.get(position);
    }

    @Override
    public int getCount() {
        return fanWallPosts.size();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        FanWallPost post = getItem(position);

        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.forum_post_item, parent, false);
        }

        NortavanDataBinding.getInstance().setValueToView(convertView, post);

        ImageView deleteIV = (ImageView) convertView.findViewById(R.id.deleteIV);
        // Read on each getView, so a change of signed-in user shows on the next redraw. A post
        // with a null userId never shows the icon.
        String userId = NortavanUtils.getInstance().getFromSharedPreference(context, "USER_ID");
        if (post.getUserId() != null && post.getUserId().equals(userId)) {
            deleteIV.setVisibility(View.VISIBLE);
        } else {
            // GONE has to be set explicitly because a recycled row may have had the icon visible.
            deleteIV.setVisibility(View.GONE);
        }
        // The tag ties the icon to this position's post, which matters when views are recycled.
        deleteIV.setTag(post);
        deleteIV.setOnClickListener(this);
        return convertView;
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.deleteIV) {
            final FanWallPost post = (FanWallPost) view.getTag();
            new DeletePostAsynctask(context, new ResultCallback() {
                @Override
                public void onResultListener(Object resultObj) {
                    // FanWallPost does not override equals, so remove drops the same object taken
                    // from the tag.
                    fanWallPosts.remove(post);
                    notifyDataSetChanged();
                    resultCallback.onResultListener(resultObj);
                }

                @Override
                public void onResultListener(Object resultObj, int resultCode) {
                    resultCallback.onResultListener(resultObj, resultCode);
                }

                @Override
                public void onErrorListener(Object errorObj) {
                    resultCallback.onErrorListener(errorObj);
                }
            }, post.getId()).execute();
        }
    }
}
