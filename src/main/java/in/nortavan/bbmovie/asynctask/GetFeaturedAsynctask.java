/*
 * Refreshes the locally stored featured items from the server and then tells listeners to reload
 * them. doInBackground replaces the database rows with the fetched list. When the fetch fails or
 * yields nothing, it uses the application's default item instead. onPostExecute then broadcasts
 * REFRESH_FEATURED.
 */
package in.nortavan.bbmovie.asynctask;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;

import in.nortavan.bbmovie.BBApplication;
import in.nortavan.bbmovie.dto.Featured;
import in.nortavan.bbmovie.interfaces.ResultCallback;
import in.nortavan.bbmovie.manager.DbManager;
import in.nortavan.bbmovie.utils.Constants;
import in.nortavan.rest.CommonResponse;
import in.nortavan.rest.NortavanRestTemplate;
import in.nortavan.rest.RestTenplateErrorResponse;

import org.springframework.web.client.HttpClientErrorException;
import org.springframework.web.client.RestTemplate;

public class GetFeaturedAsynctask extends AsyncTask<String, String, Featured> {
    private CommonResponse commonResponse;
    private Context context;
    private String errorMsg;
    private ResultCallback resultCallBack;

    public GetFeaturedAsynctask(Context context) {
        this.context = context;
        this.resultCallBack = resultCallBack;
    }


    @Override
    protected Featured doInBackground(String... params) {
        try {

            NortavanRestTemplate nortavanRestService = NortavanRestTemplate.getInstance(null, null);
            RestTemplate restTemplate = nortavanRestService.getRestTemplate(context);


            // The {movieId} placeholder is filled with 4.
            Featured[] featureds = restTemplate.getForObject(Constants.SERVER_URL + "featured/{movieId}", Featured[].class, 4);

            // Old rows are cleared before inserting, so afterwards the table holds just the
            // fetched items.
            DbManager.getInstance(context).deleteFeatureds();
            if (featureds != null && featureds.length > 0) {
                for (Featured featured : featureds) {

                    DbManager.getInstance(context).addFeatured(featured);
                }
                // Only the first item is returned, and onPostExecute does not use the value.
                return featureds[0];
            }
        } catch (HttpClientErrorException hcex) {
            hcex.printStackTrace();
        } catch (RestTenplateErrorResponse r) {
            CommonResponse errorResponse = r.getErrorResponse();
            errorMsg = (errorResponse != null) ? errorResponse.getMessage() : "";
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Nothing fetched: fall back to the application's default featured item
        DbManager.getInstance(context).deleteFeatureds();
        BBApplication.getInstance().addFeatured();
        return null;

    }

    @Override
    protected void onPostExecute(Featured o) {
        // Sent on every outcome; by then the table holds either the fetched items or the default
        // one.
        Intent intent = new Intent("REFRESH_FEATURED");
        context.sendBroadcast(intent);


    }
}
