/*
 * Fetches the fan wall topics and passes them to the callback while a progress dialog is shown.
 * onPreExecute opens the dialog, and doInBackground turns the server array into a list.
 * onPostExecute closes the dialog and reports either the list or the error message.
 */
package in.nortavan.bbmovie.asynctask;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

import in.nortavan.bbmovie.dto.FanWallTopic;
import in.nortavan.bbmovie.interfaces.ResultCallback;
import in.nortavan.bbmovie.utils.Constants;
import in.nortavan.bbmovie.utils.MyDialog;
import in.nortavan.rest.CommonResponse;
import in.nortavan.rest.NortavanRestTemplate;
import in.nortavan.rest.RestTenplateErrorResponse;

import java.util.ArrayList;
import java.util.List;

import org.springframework.web.client.HttpClientErrorException;
import org.springframework.web.client.RestTemplate;

public class GetTopicsAsynctask extends AsyncTask<String, String, List<FanWallTopic>> {
    private CommonResponse commonResponse;
    private Context context;
    private String errorMsg;
    private ResultCallback resultCallBack;
    private ProgressDialog mdialog;
    private boolean isDialogCanceled = false;

    public GetTopicsAsynctask(Context context, ResultCallback resultCallBack) {
        this.context = context;
        this.resultCallBack = resultCallBack;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // The dialog is opened on every run, and onPostExecute is the only place that dismisses
        // it.
        mdialog = MyDialog.showProgress(context);
    }


    @Override
    protected List<FanWallTopic> doInBackground(String... params) {
        try {
            // Created before the request, so a null or empty reply still returns an empty list,
            // which counts as success.
            List<FanWallTopic> list = new ArrayList<FanWallTopic>();
            NortavanRestTemplate nortavanRestService = NortavanRestTemplate.getInstance(null, null);
            RestTemplate restTemplate = nortavanRestService.getRestTemplate(context);


            FanWallTopic[] fanWallTopics = restTemplate.getForObject(Constants.SERVER_URL + "get/fan/wall/topics/{movieId}", FanWallTopic[].class, 4);

            if (fanWallTopics != null && fanWallTopics.length > 0) {
                for (FanWallTopic fanWallTopic : fanWallTopics) {
                    list.add(fanWallTopic);
                }
            }
            return list;
        } catch (HttpClientErrorException hcex) {
            hcex.printStackTrace();
        } catch (RestTenplateErrorResponse r) {
            CommonResponse errorResponse = r.getErrorResponse();
            // errorMsg is set only here; after other exceptions it stays null, and null reaches
            // onErrorListener.
            errorMsg = (errorResponse != null) ? errorResponse.getMessage() : "";
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;

    }

    @Override
    protected void onPostExecute(List<FanWallTopic> o) {

        // Dismissal comes before the callback, so the callback runs with the dialog already gone.
        if (!isDialogCanceled) {
            if (null != mdialog)
                mdialog.dismiss();
        }

        if (null != o) {


            resultCallBack.onResultListener(o);

        } else {
            resultCallBack.onErrorListener(errorMsg);
        }

    }


}
