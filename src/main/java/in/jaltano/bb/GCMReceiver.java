/*
 * Handles the two GCM broadcasts the app receives. For a REGISTRATION intent, the registration id
 * is saved in shared preferences under REG_ID. It is then sent to the server by a background task,
 * together with the device IMEI and the app name. For a RECEIVE intent, the "promotion" extra is
 * parsed from JSON and its image is downloaded in the background, unless the NOTIFICATION_STATE
 * preference is "off" in any letter case. The notification is posted from that download's
 * callback, with or without the picture. GCMUtils.displayMessage runs as soon as the download
 * starts, not after it ends.
 */
package in.jaltano.bb;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v4.app.NotificationCompat;

import com.fasterxml.jackson.databind.ObjectMapper;

import in.nortavan.bbmovie.activity.HomeActivity;
import in.nortavan.bbmovie.activity.VideosActivity;
import in.nortavan.bbmovie.asynctask.DownloadNotifaicationImage;
import in.nortavan.bbmovie.asynctask.RegisterPushRegIdAsyncTask;
import in.nortavan.bbmovie.dto.Promotion;
import in.nortavan.bbmovie.dto.User;
import in.nortavan.bbmovie.interfaces.ResultCallback;

/**
 * Receives GCM's registration id, which goes to the server, and its messages, whose "promotion"
 * extra (a Promotion as JSON) is shown as a notification unless notifications are turned off.
 */
public class GCMReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // The tasks started below outlive this call, so they get the application context rather
        // than the receiver's context.
        final Context appContext = context.getApplicationContext();
        if ("com.google.android.c2dm.intent.REGISTRATION".equals(intent.getAction())) {
            String regId = intent.getStringExtra("registration_id");
            // A registration broadcast whose id extra is null is ignored, and nothing is stored or
            // sent.
            if (regId != null) {
                GCMUtils.saveToSharedPreference(appContext, "REG_ID", regId);
                User user = new User();
                user.setRegistrationId(regId);
                user.setImei(GCMUtils.getImei(appContext));
                user.setAppName(GCMUtils.getApplicationName(appContext));
                new RegisterPushRegIdAsyncTask(appContext, user).execute();
            }
        } else if ("com.google.android.c2dm.intent.RECEIVE".equals(intent.getAction())) {
            // Calling equalsIgnoreCase on the literal is null-safe. Any stored value other than
            // "off", including null, lets the notification through.
            if ("off".equalsIgnoreCase(GCMUtils.getFromSharedPreference(appContext, "NOTIFICATION_STATE"))) {
                return;
            }
            final Promotion promotion;
            try {
                // Any exception while parsing ends handling with only a stack trace, so no
                // notification is shown.
                promotion = new ObjectMapper().readValue(intent.getStringExtra("promotion"), Promotion.class);
            } catch (Exception e) {
                e.printStackTrace();
                return;
            }
            new DownloadNotifaicationImage(appContext, new ResultCallback() {
                @Override
                public void onResultListener(Object resultObj) {
                    // A result that is not a Bitmap posts nothing. Only the error path falls back
                    // to a text-only notification.
                    if (resultObj instanceof Bitmap) {
                        showNotification(appContext, promotion, (Bitmap) resultObj);
                    }
                }

                @Override
                public void onResultListener(Object resultObj, int resultCode) {
                }

                @Override
                public void onErrorListener(Object errorObj) {
                    showNotification(appContext, promotion, null);
                }
            }, promotion).execute();
            GCMUtils.displayMessage(appContext, promotion);
        }
    }

    /**
     * Builds and posts the promotion notification. A null type falls through to HomeActivity
     * because the null check runs before the unboxed compare. For example, type 2 opens
     * VideosActivity, while type 1 or null opens HomeActivity.
     */
    private static void showNotification(Context context, Promotion promotion, Bitmap picture) {
        // A video promotion opens the videos screen; any other opens home.
        Intent intent = new Intent(context, promotion.getType() != null && promotion.getType() == 2 ? VideosActivity.class : HomeActivity.class);
        // The whole promotion travels under NOTIFICATION_DATA to the screen that opens.
        intent.putExtra("NOTIFICATION_DATA", promotion);
        // NEW_TASK is required to start an activity from a non-activity context. CLEAR_TASK makes
        // the opened screen start a fresh task, replacing whatever the app had open.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        // Request code 0 with FLAG_UPDATE_CURRENT means every notification shares one
        // PendingIntent. Its extras are overwritten with the latest promotion.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);

        NotificationCompat.Builder builder = new NotificationCompat.Builder(context)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setContentTitle(promotion.getTitle())
                .setContentText(promotion.getMessage())
                .setAutoCancel(true)
                .setContentIntent(pendingIntent);
        // With no picture, which is the case after a download error, the notification stays plain
        // text.
        if (picture != null) {
            builder.setLargeIcon(picture)
                    .setStyle(new NotificationCompat.BigPictureStyle().bigPicture(picture).setSummaryText(promotion.getMessage()));
        }
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Because the id is fixed at 2, a new promotion replaces the one already shown rather than
        // stacking.
        notificationManager.notify(2, builder.build());
    }
}
