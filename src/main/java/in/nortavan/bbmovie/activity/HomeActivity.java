/*
 * Home screen with buttons that each open a section activity, share the app link or open it for
 * rating. The header is a pager of featured items read from DbManager, moved forward by a Timer
 * every 20 seconds through RemindTask. While youTubePlaying is set, RemindTask leaves the pager
 * alone. Pressing back always shows an exit dialog. onEvent handles id 2000 by setting closeApp
 * and requesting an interstitial ad, and id 4004 by sharing the app link.
 */
package in.nortavan.bbmovie.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import com.google.android.youtube.player.YouTubePlayer;
import com.viewpagerindicator.CirclePageIndicator;

import in.nortavan.bbmovie.R;
import in.nortavan.bbmovie.adapter.HeaderPagerAdapter;
import in.nortavan.bbmovie.dto.Featured;
import in.nortavan.bbmovie.interfaces.OnEventListener;
import in.nortavan.bbmovie.manager.DbManager;
import in.nortavan.bbmovie.utils.Constants;
import in.nortavan.bbmovie.utils.MyDialog;
import in.nortavan.bbmovie.utils.Utils;
import in.nortavan.utils.NortavanUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class HomeActivity extends BaseActivity implements View.OnClickListener, OnEventListener {

	List<Featured> featureds;
	private ImageView castBackIV;
	private ImageView menuBackIV;
	private boolean youTubePlayerIsFullScreen;
	private YouTubePlayer player;
	private String pathOfVideoId = "uiusiVTXwtw";
	/**
	 * Index of the next header page the timer will show; it wraps to 0 once it passes the last
	 * featured item.
	 */
	private int page;
	private HeaderPagerAdapter headerPagerAdapter;
	private ViewPager viewPager;
	private CirclePageIndicator mIndicator;
	private Timer timer;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_home_new);
		setToolBar(getResources().getString(R.string.app_name),null);
		initMusicPlayerView();
		findViewById(R.id.songsButton).setOnClickListener(this);
		findViewById(R.id.videosButton).setOnClickListener(this);
		findViewById(R.id.galleryButton).setOnClickListener(this);
		findViewById(R.id.callerTuneButton).setOnClickListener(this);
		findViewById(R.id.castCrewButton).setOnClickListener(this);
		findViewById(R.id.socialButton).setOnClickListener(this);
		findViewById(R.id.shareButton).setOnClickListener(this);
		findViewById(R.id.settingButton).setOnClickListener(this);
		findViewById(R.id.rateButton).setOnClickListener(this);
		findViewById(R.id.fanButton).setOnClickListener(this);
		findViewById(R.id.audioButton).setOnClickListener(this);


		if (infoIcon != null) {
			infoIcon.setOnClickListener(this);
		}

		// The header must be built before the timer starts, because its first tick runs at once
		// and uses viewPager and featureds.
		setHomeHeader();
		pageSwitcher(20);
	}

	private void pageSwitcher(int seconds) {
		timer = new Timer();
		// The first tick runs at once (delay 0), then repeats every seconds * 1000 ms, so 20 gives
		// 20000 ms. The Timer runs on its own thread, which is why RemindTask posts its work to
		// the UI thread. onDestroy cancels it.
		timer.scheduleAtFixedRate(new RemindTask(), 0, seconds * 1000);
	}

	private void setHomeHeader() {
		// fetching all featured from the db
		featureds = DbManager.getInstance(this).getFeatureds();
		// A null result from the database becomes an empty list, so the adapter and the timer task
		// always get a list.
		if (featureds == null) {
			featureds = new ArrayList<>();
		}
		headerPagerAdapter = new HeaderPagerAdapter(getSupportFragmentManager(), featureds);
		viewPager = (ViewPager) findViewById(R.id.viewPager);
		viewPager.setAdapter(headerPagerAdapter);
		mIndicator = (CirclePageIndicator) findViewById(R.id.indicator);
		mIndicator.setViewPager(viewPager);
		viewPager.setCurrentItem(0);
	}

	/**
	 * Reloads the featured items into the existing adapter instead of building a new one, so the
	 * pager and indicator stay bound to it.
	 */
	public void refreshAdapter() {
		// fetching all featured from the db
		featureds = DbManager.getInstance(this).getFeatureds();
		if (featureds == null) {
			featureds = new ArrayList<>();
		}
		headerPagerAdapter.setFeaturedList(featureds);
		headerPagerAdapter.notifyDataSetChanged();
	}

	@Override
	protected void onResume() {
		super.onResume();
		Utils.startTracker("HomeActivity");
	}

	@Override
	protected void onDestroy() {
		// The timer is created in onCreate, so it exists here; cancelling stops ticks that would
		// otherwise keep touching a destroyed view.
		timer.cancel();
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		// The click goes to BaseActivity first, then the ids below are handled here; an id not
		// listed does nothing more.
		super.onClick(v);
		switch (v.getId()) {
		case R.id.audioButton:
			Intent intent = new Intent(this, AudioLaunchActivity.class);
			startActivity(intent);
			break;
		case R.id.songsButton:
			intent = new Intent(this, SongsActivity.class);
			startActivity(intent);
			break;
		case R.id.videosButton:
			intent = new Intent(this, VideosActivity.class);
			startActivity(intent);
			break;
		case R.id.galleryButton:
			intent = new Intent(this, GalleryListActivity.class);
			startActivity(intent);
			break;
		case R.id.socialButton:
			intent = new Intent(this, SocialActivity.class);
			startActivity(intent);
			break;
		case R.id.fanButton:
			intent = new Intent(this, ForumListActivity.class);
			startActivity(intent);
			break;
		case R.id.callerTuneButton:
			intent = new Intent(this, CallerTunesActivity.class);
			startActivity(intent);
			break;
		case R.id.castCrewButton:
			intent = new Intent(this, CastActivity.class);
			startActivity(intent);
			break;
		case R.id.settingButton:
			intent = new Intent(this, SettingActivity.class);
			startActivity(intent);
			break;
		case R.id.shareButton:
			NortavanUtils.getInstance().shareLinkToOtherApplication(this, Constants.APP_LINK,
					"Share Application Link");
			break;
		case R.id.rateButton:
			// Rating opens the same link used for sharing, through ACTION_VIEW, so whichever app
			// handles that link opens it.
			Uri marketUri = Uri.parse(Constants.APP_LINK);
			Intent marketIntent = new Intent(Intent.ACTION_VIEW, marketUri);
			startActivity(marketIntent);
			break;
		case R.id.infoIcon:
			intent = new Intent(this, AboutUsActivity.class);
			startActivity(intent);
			break;
		}
	}

	@Override
	public void onBackPressed() {
		// If the YouTube player was flagged as full screen it is paused and leaves full screen,
		// and the exit dialog is still shown.
		if (youTubePlayerIsFullScreen) {
			youTubePlayerIsFullScreen = false;
			player.pause();
			player.setFullscreen(false);
		}
		MyDialog.exitDialog(null, this, this, "Exit!", "Do you really want to exit?", "Yes", "Share app");
	}

	@Override
	public void onEvent(int id) {
		if (id == 2000) {
			closeApp = true;
			initVmaxAd("UX_INTERSTITIAL", "YOUR_ADSPOT_ID");
		} else if (id == 4004) {
			NortavanUtils.getInstance().shareLinkToOtherApplication(this, Constants.APP_LINK,
					"Share Application Link");
		}
	}

	@Override
	public void onEvent(int id, Object object) {

	}

	@Override
	public void setYouTubePlaying(boolean youTubePlaying) {
		super.setYouTubePlaying(youTubePlaying);
	}

	// Advances the header pager to the next featured item unless a YouTube video is playing
	private class RemindTask extends TimerTask {

		@Override
		public void run() {
			runOnUiThread(new Runnable() {
				public void run() {
					// While a video plays, page is neither shown nor advanced, so scrolling
					// resumes from the same index once playback stops.
					if (!youTubePlaying) {
						// With no featured items the index is forced to 0 on every tick.
						if (featureds == null || featureds.isEmpty()) {
							page = 0;
						}
						
						viewPager.setCurrentItem(page);
	
						page++;
						// Example with 3 items: ticks show pages 0, 1 and 2, then page becomes 3,
						// which is greater than 2, so it resets and the next tick shows 0.
						if(featureds!=null) {
							if (page > featureds.size() - 1) {
								page = 0;
							}
						}
					}
				}
			});
		}
	}
}
