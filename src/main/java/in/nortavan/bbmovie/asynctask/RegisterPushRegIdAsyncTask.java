/*
 * Posts a User to the push-registration endpoint in the background and only logs the reply. No
 * dialog or callback is involved, so callers get no signal of success or failure. Any exception
 * yields null, and onPostExecute then does nothing.
 */
package in.nortavan.bbmovie.asynctask;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import in.nortavan.bbmovie.dto.User;
import in.nortavan.bbmovie.utils.Constants;
import in.nortavan.rest.CommonResponse;
import in.nortavan.rest.NortavanRestTemplate;

import org.springframework.http.HttpStatus;
import org.springframework.web.client.HttpClientErrorException;
import org.springframework.web.client.RestTemplate;

public class RegisterPushRegIdAsyncTask  extends AsyncTask <String, String, CommonResponse>{
    private final User user;

    private Context context;

    public RegisterPushRegIdAsyncTask(Context context, User user){
        this.context = context;
        this.user = user;
    }

    @Override
    protected CommonResponse doInBackground(String... strings) {
        try {

            // The shared template is requested with null credentials, unlike tasks that send a
            // stored login.
            RestTemplate restTemplate = NortavanRestTemplate.getInstance(null,null).getRestTemplate(context);
            return restTemplate.postForObject(Constants.PUSH_URL, user, CommonResponse.class);
        } catch (HttpClientErrorException e) {
            e.printStackTrace();
            if(e.getStatusCode().equals(HttpStatus.UNAUTHORIZED))
            {
            }


        } catch (Exception e) {
            e.printStackTrace();

        }
        return null;
    }

    @Override
    protected void onPostExecute(CommonResponse res) {
        if (res != null) {
            // Failed requests produce null and skip this log entirely.
            Log.d("RR",res.toString());
        }
    }
}
