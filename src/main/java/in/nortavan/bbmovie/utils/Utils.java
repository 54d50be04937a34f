/*
 * Static helpers used across the app. They build image, YouTube and server file URLs, and pull a
 * video id out of a stream URL. They also decode a bitmap resource, map song ids to fixed
 * positions, make sure the music service is running with a live singleton, and send analytics
 * screen views.
 */
package in.nortavan.bbmovie.utils;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import in.jaltano.bb.service.BBMusicService;
import in.nortavan.bbmovie.BBApplication;
import in.nortavan.bbmovie.dto.Song;
import in.nortavan.utils.NortavanUtils;

public class Utils {
    public static String getImagePath(int imageId) {
        return "drawable://" + imageId;
    }

    /**
     * An int argument binds to the overload above, so this one takes object ids and appends them
     * to the server file path.
     */
    public static String getImagePath(Object imageId) {
        return Constants.SERVER_URL + "file/" + imageId;
    }

    public static String getYouTubeImagePath(String videoId) {
        return "https://img.youtube.com/vi/" + videoId + "/maxresdefault.jpg";
    }

    public static String getYouTubePath(String videoId) {
        return "https://www.youtube.com/watch?v=" + videoId;
    }

    public static String getVideoIdFromStreamUrl(String streamUrl) {
        String videoId = null;
        try {
            // Skips the '?' and the two characters after it, so "…/watch?v=abc" gives "abc"; a
            // null URL throws, is caught, and null is returned.
            videoId = streamUrl.substring(streamUrl.indexOf('?') +3);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return videoId;
    }

    public static String getThumbnailUrl(Song song) {
        // A thumbnail id of zero or less falls back to the cover image on the server; a positive
        // id is a drawable resource path.
        return song.getThumbnail() <= 0 ? NortavanUtils.getInstance().getImageFullPath(song.getCoverImageId(), Constants.SERVER_URL + "file/") : Utils.getImagePath(song.getThumbnail());
    }

    public static Bitmap getDefaultAlbumArt(Context context, int thumbnailId) {
        Bitmap bm = null;
        BitmapFactory.Options options = new BitmapFactory.Options();
        try {
            bm = BitmapFactory.decodeResource(context.getResources(),
                    thumbnailId, options);
        } catch (Error | Exception ee) {
        }
        return bm;
    }

    public static int getPositionFromSongId(Long songId) {
        // Fixed mapping: 6 to 0, 7 to 1, 8 to 2, 9 to 6, 10 to 4, 11 to 5, 12 to 3, and any other
        // id to 0. For example, 9 gives 6. A null songId throws on unboxing.
        int position = 0;
        if (songId != 6)
            if (songId == 7) {
                position = 1;
            } else if (songId == 8) {
                position = 2;
            } else if (songId == 9) {
                position = 6;
            } else if (songId == 10) {
                position = 4;
            } else if (songId == 11) {
                position = 5;
            } else if (songId == 12) {
                position = 3;
            }
        return position;
    }

    public static void startService(Context context) {
        // If the service is not running it is started. If it is running but its singleton is null,
        // it is stopped and started again so getInstance() returns a live instance.
        if (!NortavanUtils.getInstance().isServiceRunning(context, BBMusicService.class.getName())) {
            Intent intent = new Intent(context, BBMusicService.class);
            context.startService(intent);
        } else {
            if (BBMusicService.getInstance() == null) {
                Intent intent = new Intent(context, BBMusicService.class);
                context.stopService(intent);
                context.startService(intent);
            }
        }
    }

    public static void startTracker(String screenName) {
        Tracker tracker = BBApplication.getInstance().getDefaultTracker(); //Getting the Tracker from our application
        // A null tracker skips the hit silently.
        if (tracker != null) {
            tracker.setScreenName(screenName);
            tracker.send(new HitBuilders.ScreenViewBuilder().build());
        }
    }
}
