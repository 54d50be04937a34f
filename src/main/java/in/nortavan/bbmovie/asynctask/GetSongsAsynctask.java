/*
 * Downloads the song list, stores it in shared preferences, then broadcasts REFRESH_PLAYER.
 * doInBackground wraps the fetched array in a SongResponses object. onPostExecute saves and
 * broadcasts only when that object is non-null.
 */
package in.nortavan.bbmovie.asynctask;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;

import in.nortavan.bbmovie.dto.SongResponse;
import in.nortavan.bbmovie.dto.SongResponses;
import in.nortavan.bbmovie.interfaces.ResultCallback;
import in.nortavan.bbmovie.utils.Constants;
import in.nortavan.rest.CommonResponse;
import in.nortavan.rest.NortavanRestTemplate;
import in.nortavan.rest.RestTenplateErrorResponse;
import in.nortavan.utils.NortavanUtils;

import java.util.ArrayList;
import java.util.List;

import org.springframework.web.client.HttpClientErrorException;
import org.springframework.web.client.RestTemplate;

public class GetSongsAsynctask extends AsyncTask<String, String, SongResponses> {
    private CommonResponse commonResponse;
    private Context context;
    private String errorMsg;
    private ResultCallback resultCallBack;

    public GetSongsAsynctask(Context context) {
        this.context = context;
        this.resultCallBack = resultCallBack;
    }


    @Override
    protected SongResponses doInBackground(String... params) {
        try {

            NortavanRestTemplate nortavanRestService = NortavanRestTemplate.getInstance(null, null);
            RestTemplate restTemplate = nortavanRestService.getRestTemplate(context);

            // Unlike the other requests in these tasks, the {movieId} placeholder here is filled
            // with 1.
            SongResponse[] songResponses = restTemplate.getForObject(Constants.SERVER_URL + "movie/{movieId}/songs",
                    SongResponse[].class, 1);

            List<SongResponse> songs = new ArrayList<>();
            // A null array gives an empty song list rather than a failure, so an empty list is
            // still saved and broadcast.
            if (songResponses != null) {
                for (SongResponse songResponse : songResponses) {
                    songs.add(songResponse);
                }
            }
            SongResponses result = new SongResponses();
            result.setSongResponses(songs);
            return result;

        } catch (HttpClientErrorException hcex) {
            hcex.printStackTrace();
        } catch (RestTenplateErrorResponse r) {
            CommonResponse errorResponse = r.getErrorResponse();
            errorMsg = (errorResponse != null) ? errorResponse.getMessage() : "";
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Any caught failure returns null, which leaves the stored songs untouched and sends no
        // broadcast.
        return null;

    }

    @Override
    protected void onPostExecute(SongResponses songResponses) {

        if (songResponses != null) {
            // Saved under the key SONG_RESPONSE before the broadcast is sent, so receivers of
            // REFRESH_PLAYER can read the new list.
            NortavanUtils.getInstance().saveObjectToSharedPreference(context, "SONG_RESPONSE", songResponses);
            Intent intent = new Intent("REFRESH_PLAYER");
            context.sendBroadcast(intent);
        }
    }


}
