/*
 * Loads one page of fan wall posts for a topic and merges them with the posts already loaded. The
 * constructor captures the old list and its size. doInBackground fetches the page, drops posts
 * already present, adds the old posts back and sorts everything by id. onPostExecute hands the
 * merged list to the result callback and reports the paging flag and the number of added posts to
 * the refresh listener. An optional progress dialog is opened in onPreExecute and closed in
 * onPostExecute.
 */
package in.nortavan.bbmovie.asynctask;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

import in.nortavan.bbmovie.dto.FanWallPost;
import in.nortavan.bbmovie.interfaces.OnRefreshListener;
import in.nortavan.bbmovie.interfaces.ResultCallback;
import in.nortavan.bbmovie.utils.Constants;
import in.nortavan.bbmovie.utils.MyDialog;
import in.nortavan.rest.CommonResponse;
import in.nortavan.rest.NortavanRestTemplate;
import in.nortavan.rest.RestTenplateErrorResponse;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.springframework.web.client.HttpClientErrorException;
import org.springframework.web.client.RestTemplate;

public class GetPostsAsynctask extends AsyncTask<String, String, List<FanWallPost>> {

    /**
     * Must be non-null when the task is built, because its size is read in the constructor.
     */
    private final List<FanWallPost> oldFanWallPosts;
    Long topicId;
    /**
     * Size of the old list at construction; it is used later to count how many posts the page
     * added.
     */
    private int oldCount;
    boolean showprogress;
    private CommonResponse commonResponse;
    private Context context;
    private String errorMsg;
    private ResultCallback resultCallBack;
    private ProgressDialog mdialog;
    private boolean isDialogCanceled = false;
    /**
     * Sent as the page query parameter, so it is a page number rather than a row offset.
     */
    int skip;
    private OnRefreshListener onRefreshListener;
    /**
     * Written only in doInBackground and read in onPostExecute, which runs after it; it stays
     * false unless the fetched page was full.
     */
    private boolean state;

    public GetPostsAsynctask(Context context, ResultCallback resultCallBack,OnRefreshListener onRefreshListener, Long topicId,boolean showprogress, int skip, List<FanWallPost> oldFanWallPosts) {
        this.context = context;
        this.resultCallBack = resultCallBack;
        this.topicId = topicId;
        this.showprogress = showprogress;
        this.skip = skip;
        this.oldFanWallPosts = oldFanWallPosts;
        this.oldCount = oldFanWallPosts.size();
        this.onRefreshListener = onRefreshListener;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        if(showprogress)
        mdialog = MyDialog.showProgress(context);
    }


    @Override
    protected List<FanWallPost> doInBackground(String... params) {
        try {
            NortavanRestTemplate nortavanRestService = NortavanRestTemplate.getInstance(null, null);
            RestTemplate restTemplate = nortavanRestService.getRestTemplate(context);


            FanWallPost[] fanWallPosts = restTemplate.getForObject(Constants.SERVER_URL + "get/fan/wall/posts/{movieId}/{topicId}?page={page}&pageSize={pageSize}", FanWallPost[].class, 4, topicId, skip, Constants.PAGE_SIZE);


            if (fanWallPosts != null) {

                // A full page means more posts may be available
                if(fanWallPosts.length>=Constants.PAGE_SIZE){

                        state = true;

                }

                // Merge new posts with the already loaded ones, skipping duplicates
                List<Long> ids = getMessageIds();
                List<FanWallPost> fanWallPostArrayList = new ArrayList<>();
                for (FanWallPost fanWallPost : fanWallPosts) {
                    if (!ids.contains(fanWallPost.getId())) {
                        fanWallPostArrayList.add(fanWallPost);

                    }
                }
                // Old posts are appended after the filter, so a post present in both lists keeps
                // the already loaded copy. Old posts without an id are left out.
                addOldList(fanWallPostArrayList);


                // Worked example: old ids 1,2,3 and fetched ids 3,4,5 leave new posts 4,5. Adding
                // the old list gives 4,5,1,2,3, and this ascending sort by id gives 1,2,3,4,5.
                Collections.sort(fanWallPostArrayList, new Comparator<FanWallPost>() {
                    @Override
                    public int compare(FanWallPost lhs, FanWallPost rhs) {
                        return lhs.getId().compareTo(rhs.getId());
                    }
                });


                return fanWallPostArrayList;
            }
        } catch (HttpClientErrorException hcex) {
            hcex.printStackTrace();
        } catch (RestTenplateErrorResponse r) {
            CommonResponse errorResponse = r.getErrorResponse();
            errorMsg = (errorResponse != null) ? errorResponse.getMessage() : "";
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;

    }

    @Override
    protected void onPostExecute(List<FanWallPost> o) {

        if (!isDialogCanceled) {
            if (null != mdialog)
                mdialog.dismiss();
        }

        if (o != null) {
            resultCallBack.onResultListener(o);
            // Called on every success, before the count call below.
            onRefreshListener.onRefresh(state);
            if(skip>1) {
                // Continuing the example, 5 merged posts minus an old count of 3 reports 2 added
                // posts; this second call happens only when skip is above 1.
                onRefreshListener.onRefresh(o.size() - oldCount);
            }
        } else {
            // A fixed message is shown here; the errorMsg set in doInBackground is not passed on.
            resultCallBack.onErrorListener("Something went wrong.");
            onRefreshListener.onRefresh(false);
        }

    }

    /**
     * Collects the ids of the old posts, skipping null ids, for the duplicate check in
     * doInBackground.
     */
    private List<Long> getMessageIds() {
        List<Long> ids = new ArrayList<>();
        if (oldFanWallPosts != null) {
            for (FanWallPost fanWallPost : oldFanWallPosts) {

                if (fanWallPost.getId() != null) {
                    ids.add(fanWallPost.getId());
                }
            }
        }
        return ids;
    }

    /**
     * Appends, in place, every old post that has an id to the given list.
     */
    private void addOldList(List<FanWallPost> fanWallPosts) {
        if (oldFanWallPosts != null) {
            for (FanWallPost fanWallPost : oldFanWallPosts) {
                if (fanWallPost.getId() != null) {
                    fanWallPosts.add(fanWallPost);
                }
            }
        }

    }


}
