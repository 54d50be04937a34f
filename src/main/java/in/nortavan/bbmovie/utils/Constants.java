package in.nortavan.bbmovie.utils;

public class Constants {

    /**
     * The content server's base URL. The "bb.server" system property points it at another server,
     * such as the replacement in stubs/server on this machine.
     */
    public static final String SERVER_URL = System.getProperty("bb.server", "http://203.0.113.10:8080/gmd/api/");
    public static final String COVER_SERVER_URL = System.getProperty("bb.server", "http://203.0.113.20:8080/gmd/api/");
    public static final String PUSH_URL = SERVER_URL + "push/register";

    public static final String APP_LINK = "https://play.google.com/store/apps/details?id=in.nortavan.bbmovie";
    public static final String YOUTUBE_KEY = "YOUR_YOUTUBE_API_KEY";
    public static final String GCM_SENDER_ID = "YOUR_GCM_SENDER_ID";

    public static final String AUDIO_SUBSCRIBED = "AUDIO_SUBSCRIBED";
    public static final String VIEW_AUDIO_COUNT = "VIEW_AUDIO_COUNT";
    public static final String VIDEO_SUBSCRIBED = "VIDEO_SUBSCRIBED";
    public static final String VIEW_VIDEO_COUNT = "VIEW_VIDEO_COUNT";

    public static final int PAGE_SIZE = 10;
    /** Milliseconds between the AD_BROADCASTs that BBApplication sends to the screens. */
    public static final long AD_BROADCAST_INTERVAL = 60 * 1000;
}
