/*
 * Downloads the whole content setup for the movie in one request and replaces the local database
 * with it. doInBackground fetches a MovieSetupInfo and clears every content table through cleanDb.
 * It then inserts songs, caller tunes, galleries, featured items, videos, movie infos and stars
 * from the reply. When that succeeds, onPostExecute broadcasts REFRESH_LIST and REFRESH_FEATURED;
 * any caught exception makes the task report false.
 */
package in.nortavan.bbmovie.asynctask;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;

import in.nortavan.bbmovie.BBApplication;
import in.nortavan.bbmovie.dto.MovieSetupInfo;
import in.nortavan.bbmovie.manager.DbManager;
import in.nortavan.bbmovie.utils.Constants;
import in.nortavan.rest.NortavanRestTemplate;

import org.springframework.http.HttpStatus;
import org.springframework.web.client.HttpClientErrorException;
import org.springframework.web.client.RestTemplate;

public class MovieSetupAsynctask extends AsyncTask<Void, Void, Boolean> {
    private Context context;

    public MovieSetupAsynctask(Context context) {
        this.context = context;
    }

    @Override
    protected Boolean doInBackground(Void... params) {
        try {
            DbManager dbManager = DbManager.getInstance(context);
            NortavanRestTemplate nortavanRestService = NortavanRestTemplate.getInstance(null, null);
            RestTemplate restTemplate = nortavanRestService.getRestTemplate(context);
            // The {movieId} placeholder is filled with 4.
            MovieSetupInfo movieSetupInfo = restTemplate.getForObject(Constants.SERVER_URL + "movie/setup/{movieId}", MovieSetupInfo.class, 4);
            // An empty answer keeps the stored content and reports no success.
            if (movieSetupInfo != null) {
                // Once a reply arrives, all tables are emptied, so a section that is missing or
                // empty in the reply leaves its table empty. Featured items are the exception, as
                // they fall back to the default below.
                cleanDb();
                if (movieSetupInfo.getSongs() != null && !movieSetupInfo.getSongs().isEmpty()) {
                    // Each song gets its list position as its index, e.g. three songs get 0, 1 and
                    // 2, so the stored index records the order the server sent.
                    for(int i=0;i<movieSetupInfo.getSongs().size();i++) {
                        movieSetupInfo.getSongs().get(i).setSongIndex(i);
                    }
                    dbManager.addSongs(movieSetupInfo.getSongs());
                }
                if (movieSetupInfo.getCallerTunes() != null && !movieSetupInfo.getCallerTunes().isEmpty()) {
                    dbManager.addCallerTones(movieSetupInfo.getCallerTunes());
                }
                if (movieSetupInfo.getGalleries() != null && !movieSetupInfo.getGalleries().isEmpty()) {
                    dbManager.addGallerys(movieSetupInfo.getGalleries());
                }
                if (movieSetupInfo.getFeaturedItems() != null && !movieSetupInfo.getFeaturedItems().isEmpty()) {
                    dbManager.addFeatureds(movieSetupInfo.getFeaturedItems());
                } else if (BBApplication.getInstance() != null) {
                    BBApplication.getInstance().addFeatured();
                }

                if (movieSetupInfo.getVideos() != null && !movieSetupInfo.getVideos().isEmpty()) {
                    dbManager.addVideos(movieSetupInfo.getVideos());
                }
                // Movie infos and stars come from the nested cast response, and each is stored
                // only when present and non-empty.
                if (movieSetupInfo.getCastResponse() != null) {
                    if (movieSetupInfo.getCastResponse().getMovieInfos() != null && !movieSetupInfo.getCastResponse().getMovieInfos().isEmpty()) {
                        dbManager.addMovieInfos(movieSetupInfo.getCastResponse().getMovieInfos());

                    }
                    if (movieSetupInfo.getCastResponse().getStars() != null && !movieSetupInfo.getCastResponse().getStars().isEmpty()) {
                        dbManager.addStars(movieSetupInfo.getCastResponse().getStars());
                    }
                }
            }
            return movieSetupInfo != null;
        } catch (HttpClientErrorException hcex) {
            hcex.printStackTrace();
            if (hcex.getStatusCode().equals(HttpStatus.UNAUTHORIZED)) {
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached after any caught exception, including an HTTP client error, so onPostExecute
        // sends no broadcast.
        return false;
    }

    /**
     * Empties every table that doInBackground refills, all before any insert.
     */
    private void cleanDb() {
        DbManager dbManager = DbManager.getInstance(context);
        dbManager.deleteSongs();
        dbManager.deleteVideos();
        dbManager.deleteStars();
        dbManager.deleteMovieInfos();
        dbManager.deleteCallerTones();
        dbManager.deleteGallerys();
        dbManager.deleteFeatureds();

    }

    @Override
    protected void onPostExecute(Boolean success) {

        // Both broadcasts are sent only after a non-null reply was written to the database.
        if (success) {
            Intent intent = new Intent("REFRESH_LIST");
            context.sendBroadcast(intent);
            Intent intentFeatured = new Intent("REFRESH_FEATURED");
            context.sendBroadcast(intentFeatured);
        }
    }


}
