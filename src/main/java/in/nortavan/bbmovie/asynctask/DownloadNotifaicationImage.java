/*
 * Fetches the picture for a promotion notification and returns it, scaled, to the callback. The
 * constructor picks the image id, and doInBackground downloads and decodes the image off the UI
 * thread. onPostExecute reports first the promotion and then either the scaled bitmap or an empty
 * error message.
 */
package in.nortavan.bbmovie.asynctask;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.text.TextUtils;

import in.nortavan.bbmovie.dto.Promotion;
import in.nortavan.bbmovie.interfaces.ResultCallback;
import in.nortavan.bbmovie.utils.Constants;
import in.nortavan.bbmovie.utils.Utils;
import in.nortavan.image.NortavanImage;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class DownloadNotifaicationImage extends AsyncTask<Void, Void, Bitmap> {
    private ResultCallback resultCallback;
    private Promotion notification;

    public DownloadNotifaicationImage(Context context, ResultCallback resultCallback, Promotion notification) {

        this.resultCallback = resultCallback;
        this.notification = notification;
        // Type 1 promotions show their cover image
        if (notification.getType() == 1) {
            // This writes into the caller's Promotion object, so the caller sees the changed
            // target id too.
            notification.setTargetID(notification.getCoverImageId());
        }
    }

    @Override
    protected Bitmap doInBackground(Void... params) {
        Bitmap bitmap = null;
        try {
            // With no target id nothing is downloaded and the result stays null, which leads to
            // the error callback. For type 2 the target id must still be non-empty, although the
            // stream URL is what gets loaded.
            if (!TextUtils.isEmpty(notification.getTargetID())) {

                URL url;

                // Type 2 promotions use the YouTube thumbnail of the stream
                if (notification.getType() == 2) {
                    url = new URL(Utils.getYouTubeImagePath(notification.getStreamUrl()));
                } else {
                    url = new URL(Constants.SERVER_URL + "file/" + notification.getTargetID());
                }
                HttpURLConnection connection = (HttpURLConnection) url
                        .openConnection();
                connection.setDoInput(true);
                connection.connect();
                InputStream input = connection.getInputStream();
                // decodeStream returns null when the bytes are not a decodable image, and that is
                // treated like a failed download.
                bitmap = BitmapFactory.decodeStream(input);
                input.close();
                connection.disconnect();
            }
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException e1) {
            e1.printStackTrace();
        }

        return bitmap;
    }

    @Override
    protected void onPostExecute(Bitmap bitmap) {
        // The promotion is delivered first on every path, so the callback always receives two
        // calls: this one, then either the bitmap or the error.
        resultCallback.onResultListener(notification);
        if (bitmap != null) {

            resultCallback.onResultListener(NortavanImage.scaleDownImage(bitmap, 512.0F, true));
        } else {
            resultCallback.onErrorListener("");
        }
    }
}
