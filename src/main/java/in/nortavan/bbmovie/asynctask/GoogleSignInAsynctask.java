/*
 * Exchanges a Google user id and access token for the app's login data while a progress dialog is
 * shown. doInBackground calls the server's login endpoint. On success, onPostExecute closes the
 * dialog, stores the returned username, password and user id in shared preferences, then notifies
 * the callback. On failure it reports the error message instead.
 */
package in.nortavan.bbmovie.asynctask;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

import in.nortavan.bbmovie.dto.LoginData;
import in.nortavan.bbmovie.interfaces.ResultCallback;
import in.nortavan.bbmovie.utils.Constants;
import in.nortavan.bbmovie.utils.MyDialog;
import in.nortavan.rest.CommonResponse;
import in.nortavan.rest.NortavanRestTemplate;
import in.nortavan.rest.RestTenplateErrorResponse;
import in.nortavan.utils.NortavanUtils;

import org.springframework.web.client.HttpClientErrorException;
import org.springframework.web.client.RestTemplate;

public class GoogleSignInAsynctask extends AsyncTask<String, String, LoginData> {
    private Context context;
    private String errorMsg;
    private ProgressDialog mdialog;
    private boolean isDialogCanceled = false;
    /**
     * Sent together with accessToken as query parameters of the login request.
     */
    private String googleUserId;
    private String accessToken;
    ResultCallback resultCallback;

    public GoogleSignInAsynctask(Context context, ResultCallback resultCallback, String googleUserId, String accessToken) {
        this.context = context;
        this.googleUserId = googleUserId;
        this.accessToken = accessToken;
        this.resultCallback = resultCallback;

    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        mdialog = MyDialog.showProgress(context);
    }


    @Override
    protected LoginData doInBackground(String... params) {
        try {

            NortavanRestTemplate nortavanRestService = NortavanRestTemplate.getInstance(null, null);
            RestTemplate restTemplate = nortavanRestService.getRestTemplate(context);


            // Both values travel in the query string of a GET request, filled into the URL
            // template placeholders.
            return restTemplate.getForObject(Constants.SERVER_URL + "google/login?googleUserId={googleUserId}&accessToken={accessToken}", LoginData.class, googleUserId, accessToken);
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
    protected void onPostExecute(LoginData o) {

        if (!isDialogCanceled) {
            if (null != mdialog)
                mdialog.dismiss();
        }

        if (null != o) {
            // All three values are saved before onResultListener runs, so code in the callback can
            // already read them from shared preferences.
            NortavanUtils.getInstance().saveToSharedPreference(context, "USERNAME", o.getUsername());
            NortavanUtils.getInstance().saveToSharedPreference(context, "PASSWORD", o.getPassword());
            NortavanUtils.getInstance().saveToSharedPreference(context, "USER_ID", o.getUserId());
            resultCallback.onResultListener(o);


        } else {
            // errorMsg holds the server's error text only after a RestTenplateErrorResponse; after
            // other exceptions it is null.
            resultCallback.onErrorListener(errorMsg);
        }

    }


}
