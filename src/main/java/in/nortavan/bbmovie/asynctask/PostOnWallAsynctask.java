/*
 * Sends one FanWallPost to the server off the UI thread and reports the outcome through a
 * ResultCallback. onPreExecute shows a progress dialog, doInBackground posts and returns the
 * parsed CommonResponse or null, and onPostExecute closes the dialog and calls one of the two
 * callback methods. A null result marks failure, and errorMsg carries any server message from the
 * background step to the UI step.
 */
package in.nortavan.bbmovie.asynctask;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

import in.nortavan.bbmovie.dto.FanWallPost;
import in.nortavan.bbmovie.interfaces.ResultCallback;
import in.nortavan.bbmovie.utils.Constants;
import in.nortavan.bbmovie.utils.MyDialog;
import in.nortavan.rest.CommonResponse;
import in.nortavan.rest.NortavanRestTemplate;
import in.nortavan.rest.RestTenplateErrorResponse;
import in.nortavan.utils.NortavanUtils;

import org.springframework.web.client.HttpClientErrorException;
import org.springframework.web.client.RestTemplate;

public class PostOnWallAsynctask extends AsyncTask<String, String, CommonResponse> {


    private boolean isDialogCanceled =false;
    private ProgressDialog mdialog;
    private Context context;
    private ResultCallback resultCallBack;
    FanWallPost fanWallPost;
    /**
     * Set only on the RestTenplateErrorResponse path, to the server message or to an empty string
     * when no error body came back. Other failures leave it unchanged, so onErrorListener can
     * receive null.
     */
    private String errorMsg;
    String userName;
    String  password;
    public PostOnWallAsynctask(Context context, ResultCallback resultCallBack, FanWallPost post) {
        this.context=context;
        this.resultCallBack=resultCallBack;
        this.fanWallPost=post;
        // Credentials are read once here on the constructing thread, so later changes to the
        // stored values do not reach this task.
        userName = NortavanUtils.getInstance().getFromSharedPreference(context, "USERNAME");
        password = NortavanUtils.getInstance().getFromSharedPreference(context, "PASSWORD");
    }



    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        mdialog =  MyDialog.showProgress(context);
    }

    @Override
    protected CommonResponse doInBackground(String... params) {
        try {


            RestTemplate restTemplate = NortavanRestTemplate.getInstance(userName, password).getRestTemplate(context);
            return restTemplate.postForObject(Constants.SERVER_URL + "user/add/fan/wall/post",fanWallPost, CommonResponse.class);
        } catch (HttpClientErrorException e) {
            e.printStackTrace();
        } catch (RestTenplateErrorResponse e) {
            CommonResponse errorResponse = e.getErrorResponse();
            errorMsg = errorResponse != null ? errorResponse.getMessage() : "";
        } catch (Exception e) {
            e.printStackTrace();

        }
        return null;
    }

    @Override
    protected void onPostExecute(CommonResponse listCommonResponse) {

        if (!isDialogCanceled && mdialog != null){
            mdialog.dismiss();
        }


        // Any non-null body counts as success whatever its content; null means one of the caught
        // exceptions occurred.
        if (listCommonResponse != null) {
            resultCallBack.onResultListener(listCommonResponse);
        } else {
            resultCallBack.onErrorListener(errorMsg);
        }
    }

}
