/*
 * Deletes one fan wall post on a background thread by calling the server's delete endpoint with
 * the post id. It then hands the server's reply, or an error message, to the callback on the UI
 * thread. doInBackground produces the response and records any error text in errorMsg, and
 * onPostExecute reads both.
 */
package in.nortavan.bbmovie.asynctask;

import android.content.Context;
import android.os.AsyncTask;

import in.nortavan.bbmovie.interfaces.ResultCallback;
import in.nortavan.bbmovie.utils.Constants;
import in.nortavan.rest.CommonResponse;
import in.nortavan.rest.NortavanRestTemplate;
import in.nortavan.rest.RestTenplateErrorResponse;

import org.springframework.web.client.HttpClientErrorException;
import org.springframework.web.client.RestTemplate;

public class DeletePostAsynctask extends AsyncTask<String, String, CommonResponse> {

    /**
     * Substituted into the {postId} placeholder of the delete URL.
     */
    Long postId;
    private CommonResponse commonResponse;
    private Context context;
    private String errorMsg;
    private ResultCallback resultCallBack;

    public DeletePostAsynctask(Context context, ResultCallback resultCallBack, Long postId) {
        this.context = context;
        this.resultCallBack = resultCallBack;
        this.postId = postId;
    }

    @Override
    protected CommonResponse doInBackground(String... params) {
        try {

            NortavanRestTemplate nortavanRestService = NortavanRestTemplate.getInstance(null, null);
            RestTemplate restTemplate = nortavanRestService.getRestTemplate(context);

            // The request is an HTTP GET, and the returned CommonResponse is passed on unchanged
            // to the callback.
            return restTemplate.getForObject(Constants.SERVER_URL + "user/fan/wall/post/delete/{postId}", CommonResponse.class, postId);

        } catch (HttpClientErrorException hcex) {
            hcex.printStackTrace();
        } catch (RestTenplateErrorResponse r) {
            CommonResponse errorResponse = r.getErrorResponse();
            // Only this branch sets errorMsg; after any other exception it stays null, and null
            // reaches onErrorListener.
            errorMsg = (errorResponse != null) ? errorResponse.getMessage() : "";
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;

    }

    @Override
    protected void onPostExecute(CommonResponse commonResponse) {
        // A null result covers both a caught exception and an empty response body, so both end in
        // onErrorListener.
        if (commonResponse != null) {
            resultCallBack.onResultListener(commonResponse);
        } else {
            resultCallBack.onErrorListener(errorMsg);
        }
    }


}
