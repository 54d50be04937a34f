/*
 * Base activity for the app's screens that builds the shared toolbar, a player bar mirroring the
 * current song of BBMusicService, and Vmax banner and interstitial ads. Subclasses call
 * setContentView first, then setToolBar and initMusicPlayerView, because both look up views in
 * that layout. One receiver is live from onCreate to onDestroy and refreshes the player, lists,
 * featured items and loading state on app broadcasts. A second receiver is live only between
 * onResume and onPause; it counts ad broadcasts and requests an interstitial on every second one.
 * The showAd flag is shared by that receiver, onClick and the ad listener.
 */
package in.nortavan.bbmovie.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.vmax.android.ads.api.VmaxAdView;
import com.vmax.android.ads.api.VmaxSdk;
import com.vmax.android.ads.common.User;
import com.vmax.android.ads.common.VmaxAdListener;

import in.jaltano.bb.service.BBMusicService;
import in.nortavan.bbmovie.R;
import in.nortavan.bbmovie.dto.Promotion;
import in.nortavan.bbmovie.dto.Song;
import in.nortavan.bbmovie.utils.Constants;
import in.nortavan.bbmovie.utils.Utils;
import in.nortavan.image.AnimateFirstDisplayListener;
import in.nortavan.image.NortavanImage;
import in.nortavan.utils.NortavanDataBinding;
import in.nortavan.utils.NortavanUtils;

import java.util.Date;

public class BaseActivity extends ActionBarActivity implements View.OnClickListener{

    /**
     * Ad view built in code and replaced on every initVmaxAd call; the ad receiver reads isShown
     * on it.
     */
    private VmaxAdView vmaxAdView;
    /**
     * Banner view taken from the layout in initVmaxAd; it is null when the layout has no
     * adViewBanner.
     */
    private VmaxAdView adViewBanner;
    /**
     * When true on HomeActivity, the interstitial listener finishes the activity once the ad is
     * dismissed or fails to load.
     */
    public boolean closeApp;
    /**
     * While true, the ad receiver requests no interstitial.
     */
    public boolean youTubePlaying;
    public Toolbar mToolbar;
    ImageView toolIcon, infoIcon, backIcon, setWallpaperIcon;

    private ImageLoadingListener loadingListener = new AnimateFirstDisplayListener();

    private RelativeLayout playerRL;
    private ImageView thumbIV;
    private ImageView playIV;
    private LinearLayout progressLinearLayout;

    /**
     * Set only when the activity was started with a NOTIFICATION_DATA extra; onBackPressed then
     * restarts HomeActivity.
     */
    private Promotion promotion;


    /**
     * Shows the loading spinner when given true and the play button when given false, never both.
     * It does nothing until initMusicPlayerView has found both views.
     */
    private void refreshProgress(boolean isShowing){
        if(playIV == null || progressLinearLayout == null)
            return;

        // Both are hidden first so the branch below only has to make one visible.
        playIV.setVisibility(View.GONE);
        progressLinearLayout.setVisibility(View.GONE);

        if(isShowing)
            progressLinearLayout.setVisibility(View.VISIBLE);
        else
            playIV.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and removed in onDestroy, so refresh broadcasts still reach screens that
        // are stopped behind others.
        registerReceiver();

        promotion = (Promotion) getIntent().getSerializableExtra("NOTIFICATION_DATA");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Paired with the unregister in onPause, so only the activity in front reacts to ad
        // broadcasts.
        registerAdReceiver();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }

    /**
     * The layout must contain myToolBar with toolText and the four icons. A null title shows empty
     * text. A null setMenu leaves the home-button settings untouched, false turns off the up
     * arrow, and true turns on both the home and up displays.
     */
    public void setToolBar(String title, Boolean setMenu) {
        mToolbar = (Toolbar) findViewById(R.id.myToolBar);

        TextView toolText = (TextView)mToolbar.findViewById(R.id.toolText);
        toolText.setText(title == null ? "" : title);

        toolIcon = (ImageView)mToolbar.findViewById(R.id.toolIcon);
        infoIcon = (ImageView)mToolbar.findViewById(R.id.infoIcon);
        backIcon = (ImageView)mToolbar.findViewById(R.id.backIcon);
        setWallpaperIcon = (ImageView)mToolbar.findViewById(R.id.setWallpaperIcon);


        // Only HomeActivity shows the tool and info icons; every other screen gets the back icon
        // instead, and only GalleryActivity shows the wallpaper icon.
        if(this instanceof HomeActivity){
            toolIcon.setVisibility(View.VISIBLE);
            infoIcon.setVisibility(View.VISIBLE);
            backIcon.setVisibility(View.GONE);
        }else{
            toolIcon.setVisibility(View.GONE);
            infoIcon.setVisibility(View.GONE);
            backIcon.setVisibility(View.VISIBLE);
        }

        if(this instanceof GalleryActivity){
            setWallpaperIcon.setVisibility(View.VISIBLE);
        }else{
            setWallpaperIcon.setVisibility(View.GONE);
        }


        backIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        // The toolbar must be installed before getSupportActionBar is used below.
        setSupportActionBar(mToolbar);
        if (setMenu != null) {
            if (setMenu == false) {
                getSupportActionBar().setDisplayHomeAsUpEnabled(false);
            } else {
                getSupportActionBar().setDisplayShowHomeEnabled(true);
                getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            }
        }
    }

    /**
     * Needs the player layout views. With no service instance or no current song, the bar is
     * hidden. It also starts the banner ad request.
     */
    public void initMusicPlayerView(){
        thumbIV = (ImageView)findViewById(R.id.thumbIV);
        playIV = (ImageView)findViewById(R.id.playIV);
        playerRL = (RelativeLayout)findViewById(R.id.playerL);
        progressLinearLayout = (LinearLayout)findViewById(R.id.playerProgressLL);

        BBMusicService musicService = BBMusicService.getInstance();
        if(musicService != null && musicService.getSong() != null){
            refreshPlayer(musicService.getSong());
        }else{
            playerRL.setVisibility(View.GONE);
        }

        // Ends in operateRequestAdType with fillStatus true, so the banner loads at once.
        initVmaxAd("UX_BANNER", "YOUR_BANNER_ADSPOT_ID");
    }

    public void hideNextPreviousButton(boolean hide){

        // INVISIBLE rather than GONE keeps the buttons' space, so the rest of the bar does not
        // shift.
        ImageView preIV = (ImageView)findViewById(R.id.previousIV);
        preIV.setVisibility(hide ? View.INVISIBLE : View.VISIBLE);

        ImageView nextIV = (ImageView)findViewById(R.id.nextIV);
        nextIV.setVisibility(hide ? View.INVISIBLE : View.VISIBLE);
    }

    /**
     * Each call initialises the SDK and makes a new vmaxAdView. It applies the same keyword,
     * gender, age and birth date to that view and to the banner, if present, before handing the
     * request to operateRequestAdType.
     */
    public void initVmaxAd(String uxType, String spotId){
        VmaxSdk.init(this);
        vmaxAdView = new VmaxAdView(this, "", VmaxAdView.UX_INTERSTITIAL);
        adViewBanner = (VmaxAdView)findViewById(R.id.adViewBanner);

        if(adViewBanner != null){
        }

        Date d = new Date(607631400000L);

        User user = new User();
        user.gender = "male";
        user.age = "24";
        user.dob =  d;

        vmaxAdView.setKeyword("Vmax sdk");
        vmaxAdView.setGender(user.gender);
        vmaxAdView.setAge(user.age);
        vmaxAdView.setDOB(user.dob);

        if(adViewBanner != null){
            adViewBanner.setKeyword("Vmax sdk");
            adViewBanner.setGender(user.gender);
            adViewBanner.setAge(user.age);
            adViewBanner.setDOB(user.dob);
        }
        // Only fillStatus is true, so the chosen view loads an ad right away rather than caching
        // it.
        operateRequestAdType(uxType, true, false, false, false, spotId);
    }

    /**
     * A null song hides the bar. Otherwise the bar's views are bound to the song and the thumbnail
     * is loaded. The play button shows pause while the song plays, the song is saved under SONG in
     * shared preferences, and next/previous are hidden for caller tunes.
     */
    public void refreshPlayer(Song song) {

        if(song == null){
            playerRL.setVisibility(View.GONE);
            return;
        }

        // The tag carries the current song on the play button.
        playIV.setTag(song);
        playerRL.setVisibility(View.VISIBLE);
        NortavanDataBinding.getInstance().setValueToView(playerRL, song);

        ImageLoader.getInstance().displayImage(
                Utils.getThumbnailUrl(song),
                thumbIV,
                NortavanImage.getInstance().getDisplayImageOption(this, R.mipmap.ic_launcher, null, null),
                loadingListener);
        playIV.setBackgroundResource(song.isPlaying() ? R.drawable.song_pause_button_bg : R.drawable.song_play_button_bg);

        // Written on every refresh, so the stored SONG follows the last song shown in the bar.
        NortavanUtils.getInstance().saveObjectToSharedPreference(this, "SONG", song);

        hideNextPreviousButton(song.isCallerTune());
    }

    /**
     * Makes the same drawable choice as refreshPlayer without rebinding the bar; skipped while the
     * player views are not yet found.
     */
    public void setButtonToPauseState(Song song){
        if(playIV != null){
            playIV.setBackgroundResource(song.isPlaying() ? R.drawable.song_pause_button_bg : R.drawable.song_play_button_bg);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Both handled items still pass to super, whose result is returned.
        int id = item.getItemId();
        switch (id) {
            case android.R.id.home:
                onBackPressed();
                break;
            case R.id.action_share:
                NortavanUtils.getInstance().shareLinkToOtherApplication(this, Constants.APP_LINK, "Share Application Link");
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onClick(View v) {
        // A tap resets the ad counter, so the next interstitial needs two more AD_BROADCASTs.
        showAd = false;
        BBMusicService musicService = BBMusicService.getInstance();

        Song song;
        switch (v.getId()) {
            case R.id.playIV:
                // The play button toggles the service's current song: a playing song pauses, and a
                // paused or stopped one starts again.
                song = musicService.getSong();
                // A song still preparing starts by itself once it is ready.
                if(!song.isPlaying()){
                    if(musicService.mState == BBMusicService.State.Paused || musicService.mState == BBMusicService.State.Stopped)
                        musicService.startMusic();
                }else{
                    musicService.pauseMusic();
                }
                break;
            case R.id.previousIV:
                // A null neighbour leaves the current song unchanged; the same holds for next.
                song = musicService.getPreviousSong();
                if(song != null){
                    musicService.switchSong(song);
                }
                break;
            case R.id.nextIV:
                song = musicService.getNextSong();
                if(song != null){
                    musicService.switchSong(song);
                }
                break;
        }
    }

    /**
     * Pauses only when a media player exists and is playing; otherwise nothing changes.
     */
    public void pauseAudioPlayer(){
        BBMusicService musicService = BBMusicService.getInstance();
        if(musicService.getMediaPlayer() != null && musicService.getMediaPlayer().isPlaying()){
            musicService.pauseMusic();
        }
    }

    /*
                    START BROADCAST RECEIVER
    */

    private void registerReceiver(){
        // These four actions drive the receiver below; AD_BROADCAST is handled by adReceiver.
        IntentFilter filter = new IntentFilter();
        filter.addAction("REFRESH_PLAYER");
        filter.addAction("REFRESH_LIST");
        filter.addAction("REFRESH_FEATURED");
        filter.addAction("REFRESH_PROGRESS");
        registerReceiver(receiver, filter);
    }

    private void registerAdReceiver(){
        IntentFilter filter = new IntentFilter();
        filter.addAction("AD_BROADCAST");
        registerReceiver(adReceiver, filter);
    }

    /**
     * Actions are matched ignoring case. REFRESH_LIST reaches only the gallery-list, videos and
     * songs screens, and REFRESH_FEATURED only the home screen; other screens ignore them.
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction() != null) {
                if (intent.getAction().equalsIgnoreCase("REFRESH_PLAYER")) {
                    BBMusicService musicService = BBMusicService.getInstance();
                    refreshPlayer(musicService.getSong());
                }else if(intent.getAction().equalsIgnoreCase("REFRESH_LIST")) {
                    if(BaseActivity.this instanceof GalleryListActivity){
                        ((GalleryListActivity)BaseActivity.this).refreshAdapter();
                    }else if(BaseActivity.this instanceof VideosActivity){
                        ((VideosActivity)BaseActivity.this).refreshAdapter();
                    }else if(BaseActivity.this instanceof SongsActivity){
                        ((SongsActivity)BaseActivity.this).refreshAdapter();
                    }
                }else if(intent.getAction().equalsIgnoreCase("REFRESH_FEATURED")){
                    if(BaseActivity.this instanceof HomeActivity)
                        ((HomeActivity)BaseActivity.this).refreshAdapter();
                }else if(intent.getAction().equalsIgnoreCase("REFRESH_PROGRESS")){
                    // A missing PROGRESS_STATE extra counts as false and shows the play button.
                    refreshProgress(intent.getBooleanExtra("PROGRESS_STATE", false));
                }else if(intent.getAction().equalsIgnoreCase("AD_BROADCAST")) {
                    NortavanUtils.getInstance().getTopmostActivity(BaseActivity.this);
                    BaseActivity.this.getClass().getName();

                    Log.d("","");
                }
            }
        }
    };
    /*
                    END BROADCAST RECEIVER
    */

    /*
                    START VMAX CODE
    */
    private boolean showAd;

    /**
     * Two broadcasts make one interstitial. With showAd false, the first broadcast sets it true if
     * no ad shows. The second clears it and asks for an interstitial when no ad shows, no YouTube
     * video plays and the network is up. A broadcast that finds showAd false while an ad is
     * showing changes nothing.
     */
    private BroadcastReceiver adReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction() != null) {
                if(intent.getAction().equalsIgnoreCase("AD_BROADCAST")) {
                    boolean isAdShowing = vmaxAdView.isShown();

                    if (showAd) {
                        showAd = false;
                        if (!isAdShowing && !youTubePlaying && NortavanUtils.getInstance().isNetworkAvailable(BaseActivity.this)) {
                            // Rebuilds the ad views, so the interstitial request runs on a fresh
                            // vmaxAdView.
                            initVmaxAd("UX_INTERSTITIAL", "YOUR_INTERSTITIAL_ADSPOT_ID");
                        }
                    }else{
                        if(!isAdShowing)
                            showAd = true;
                    }
                }
            }
        }
    };



    /**
     * Attached to vmaxAdView only for interstitial requests in operateRequestAdType.
     */
    private VmaxAdListener adListener = new VmaxAdListener() {
        @Override
        public void adViewDidLoadAd(VmaxAdView adView) {

        }

        @Override
        public VmaxAdView didFailedToLoadAd(String message) {
            // The interstitial request hid the banner; it comes back when no interstitial shows.
            adViewBanner.setVisibility(View.VISIBLE);
            // On HomeActivity with closeApp set, the activity finishes after the ad attempt ends,
            // whether it failed here or was dismissed below.
            if(BaseActivity.this instanceof HomeActivity && closeApp){
                finish();
            }
            return null;
        }

        @Override
        public void willDismissAd(VmaxAdView adView) {

            // Reset so that a fresh pair of AD_BROADCASTs is needed for the next interstitial; the
            // banner hidden for the interstitial returns.
            showAd = false;
            adViewBanner.setVisibility(View.VISIBLE);

            if(BaseActivity.this instanceof HomeActivity && closeApp){
                finish();
            }

        }

        @Override
        public VmaxAdView didFailedToCacheAd(String message) {
            return null;
        }

        @Override
        public void adViewDidCacheAd(VmaxAdView adView) {

        }

        @Override
        public void willPresentAd(VmaxAdView adView) {

        }

        @Override
        public void didInteractWithAd(VmaxAdView adView) {

        }

        @Override
        public void onVideoView(boolean isComplete, int mediaTime, int percentageWatched) {

        }

        @Override
        public void onAdCollapsed() {

        }

        @Override
        public void onAdExpand() {

        }
    };

    @Override
    protected void onPause() {

        if(adReceiver != null) {
            // Matches the registration in onResume.
            unregisterReceiver(adReceiver);
        }

        super.onPause();
    }

    @Override
    protected void onDestroy() {
        if(receiver != null){
            // Matches the registration in onCreate.
            unregisterReceiver(receiver);
        }

        super.onDestroy();
    }

    /**
     * UX_BANNER works on adViewBanner and returns from its branch; every other type configures
     * vmaxAdView and falls through to the shared request at the end. Both paths take the first
     * true flag in the order fillStatus, fillStatusWithOrientation, isCacheEnable,
     * isCacheWithOrientation, and with none true nothing is requested. For example,
     * initVmaxAd("UX_INTERSTITIAL", id) hides the banner, attaches adListener, sets the spot id
     * and calls loadAd.
     */
    public void operateRequestAdType(String tempUxType, boolean fillStatus, boolean isCacheEnable, boolean fillStatusWithOrientation,
                                     boolean isCacheWithOrientation, String spotId)
    {

        if(tempUxType.equals("UX_INTERSTITIAL"))
        {   Log.i("unity","UX_INTERSTITIAL called");
            // Hidden while the interstitial runs; adListener shows it again on failure or
            // dismissal.
            adViewBanner.setVisibility(View.GONE);
            vmaxAdView.setUxType(VmaxAdView.UX_INTERSTITIAL);
            vmaxAdView.setAdListener(adListener);
        }
        else if (tempUxType.equals("UX_BANNER"))
        {   Log.i("unity", "UX_BANNER called");
            vmaxAdView.setUxType(VmaxAdView.UX_BANNER);
            adViewBanner.setAdSpotId(spotId);

            // Loaded banners turn on auto-refresh, while cached banners turn it off.
            if(fillStatus){
                adViewBanner.setRefresh(true);
                adViewBanner.loadAd();
                return;
            }
            if(fillStatusWithOrientation){
                adViewBanner.setRefresh(true);
                adViewBanner.loadAdWithOrientation(0);
                return;
            }
            if(isCacheEnable){
                adViewBanner.setRefresh(false);
                adViewBanner.cacheAd();
                return;
            }
            if(isCacheWithOrientation){
                adViewBanner.setRefresh(false);
                adViewBanner.cacheAdWithOrientation(0);
                return;
            }

            // Skips the shared request below, so a banner call never loads vmaxAdView.
            return;
        }
        else if (tempUxType.equals("UX_FRAME"))
        {   Log.i("unity", "UX_FRAME called");

            adViewBanner.setVisibility(View.GONE);
            vmaxAdView.setUxType(VmaxAdView.UX_FRAME);
        }
        else if (tempUxType.equals("UX_INLINE_DISPLAY"))
        {   Log.i("unity", "UX_INLINE_DISPLAY called");
        }
        else if (tempUxType.equals("UX_IN_CONTENT_VIDEO"))
        {   Log.i("vmax", "UX_IN_CONTENT_VIDEO called");
        }

        else if (tempUxType.equals("UX_NATIVE"))
        {   Log.i("unity", "UX_NATIVE called");
            vmaxAdView.setRefresh(false);

            adViewBanner.setVisibility(View.GONE);
            vmaxAdView.setUxType(VmaxAdView.UX_NATIVE);

        }

        // Reached for every type but UX_BANNER, including unknown ones, which keep whatever ux
        // type vmaxAdView already had.
        vmaxAdView.setAdSpotId(spotId);
        if (fillStatus){
            vmaxAdView.loadAd();
        }else if(fillStatusWithOrientation){
            vmaxAdView.loadAdWithOrientation(0);
        }else if(isCacheEnable){
            vmaxAdView.cacheAd();
        }else if(isCacheWithOrientation){
            vmaxAdView.cacheAdWithOrientation(0);
        }

    }

    @Override
    public void onBackPressed() {
        // For a screen opened from a notification, back clears the task and starts a fresh
        // HomeActivity instead of returning to whatever was below.
        if(promotion != null){
            Intent intent = new Intent(this, HomeActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                    | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
        }else{
            super.onBackPressed();
        }
    }

    public void setYouTubePlaying(boolean youTubePlaying) {
        this.youTubePlaying = youTubePlaying;
    }
}
