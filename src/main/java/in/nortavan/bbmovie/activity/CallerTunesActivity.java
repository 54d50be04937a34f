/*
 * Shows the caller tunes held by BBApplication in a list and handles the events its adapter
 * raises. Playing a row switches BBMusicService to that song and refreshes the player bar, and the
 * caller icon opens an operator dialog for the row position. The ringtone icon asks for
 * confirmation; the dialog's answer comes back as event 2000, which copies the tune's raw file to
 * external storage and sets it as ringtone. The three link buttons record a subscribed flag that
 * ends the prompt counted by goForSubscription, then open a page or the store link.
 */
package in.nortavan.bbmovie.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.widget.ListView;
import android.widget.Toast;

import in.jaltano.bb.service.BBMusicService;
import in.nortavan.bbmovie.BBApplication;
import in.nortavan.bbmovie.R;
import in.nortavan.bbmovie.adapter.CallerTuneAdapter;
import in.nortavan.bbmovie.dto.Song;
import in.nortavan.bbmovie.interfaces.OnEventListener;
import in.nortavan.bbmovie.utils.Constants;
import in.nortavan.bbmovie.utils.MyDialog;
import in.nortavan.bbmovie.utils.Utils;
import in.nortavan.utils.NortavanUtils;

import java.io.File;

public class CallerTunesActivity extends BaseActivity implements OnEventListener {

    private ListView mListView;
    private CallerTuneAdapter callerTuneAdapter;


    @Override
    protected void onResume() {
        super.onResume();
        // Reports this screen to the tracker on every resume, including returns from the pages it
        // opens.
        Utils.startTracker("CallerTunesActivity");
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_caller_tunes);
        // False turns off the up arrow; the toolbar and player bar are set up after setContentView
        // because they look up its views.
        setToolBar(getResources().getString(R.string.callerTune), false);
        initMusicPlayerView();

        mListView = (ListView)findViewById(R.id.listview);
        setAdapter();
    }

    private void setAdapter(){
        // The activity is both the context and the event listener, so row taps arrive in onEvent.
        callerTuneAdapter = new CallerTuneAdapter(this, 0, BBApplication.getInstance().getCallerTunes(), this);
        mListView.setAdapter(callerTuneAdapter);
    }

    @Override
    public void onEvent(int eventId) {
        switch (eventId){
            case R.id.fbButton:
                // Stores the key as its own value; only its presence matters, since
                // goForSubscription checks it for null.
                NortavanUtils.getInstance().saveToSharedPreference(this, Constants.AUDIO_SUBSCRIBED, Constants.AUDIO_SUBSCRIBED);

                Intent intent = new Intent(this, WebViewActivity.class);
                intent.putExtra("imageUrl", "https://www.facebook.com/examplemusiclabel/?fref=ts");
                startActivity(intent);

                break;
            case R.id.subscribeYouTubeButton:
                NortavanUtils.getInstance().saveToSharedPreference(this, Constants.AUDIO_SUBSCRIBED, Constants.AUDIO_SUBSCRIBED);
                Intent intentYT = new Intent(this, WebViewActivity.class);
                intentYT.putExtra("imageUrl", "https://www.youtube.com/user/examplemusiclabel");
                startActivity(intentYT);
                break;

            case R.id.rateUsButton:
                NortavanUtils.getInstance().saveToSharedPreference(this, Constants.AUDIO_SUBSCRIBED, Constants.AUDIO_SUBSCRIBED);
                // APP_LINK is opened with ACTION_VIEW, letting whichever app handles that link
                // show it.
                Uri marketUri = Uri.parse(Constants.APP_LINK);
                Intent marketIntent = new Intent(Intent.ACTION_VIEW, marketUri);
                startActivity(marketIntent);
                break;

        }
    }

    @Override
    public void onEvent(int eventId, Object object) {

        Song song;
        switch (eventId){
            case R.id.playIV:
                song = (Song) object;
                BBMusicService musicService = BBMusicService.getInstance();
                // switchSong runs before refreshPlayer, so the bar shows the song the service now
                // holds.
                BBMusicService.getInstance().switchSong(song);
                refreshPlayer(musicService.getSong());

                break;
            case R.id.callerIV:
                // Here the object is the row position, unboxed from an Integer.
                int position = (int) object;
                MyDialog.showOperatorDialog(this, position);
                break;

            case R.id.ringtonIV:
                song = (Song) object;
                MyDialog.commonDialog(song, this, this
                        , "Ring Tone"
                        , "Do you want to set '" + song.getTitle() + "' as your ringtone?"
                        , "Yes"
                        , "No");
                break;
            // positive answer of the ringtone dialog
            case 2000:
                song = (Song) object;
                setRingTone(song);
                break;
        }
    }

    /**
     * Every ringtone is written to the same ringtones/ringtone.mp3 path. A failure shows a toast.
     */
    private void setRingTone(Song song){
        // The folder sits directly under the external storage root and is created once if missing.
        String ringtonePath = Environment.getExternalStorageDirectory() + "/ringtones";// is the app dir
        File ringtoneDir = new File(ringtonePath);
        if (!ringtoneDir.exists()) {
            ringtoneDir.mkdirs();
        }
        ringtonePath = ringtonePath+ "/ringtone.mp3";

        try {
            // The copy must finish before the file is set as ringtone; an exception from either
            // step lands in the catch.
            NortavanUtils.getInstance().copyRAWtoPhone(this, song.getRingtoneFileId(), ringtonePath);
            NortavanUtils.getInstance().setSoundFileAsRingtone(this, ringtonePath);
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(this, "The ringtone could not be set.", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Counts calls and asks for a subscription from the third call until the flag is set. With no
     * stored count it starts at 1 and saves 2, and the next call saves 3. The third call sees 3 >
     * 2, shows the dialog and returns true without saving. Once AUDIO_SUBSCRIBED exists, the count
     * stops growing and false is returned. A stored count that is not a number makes parseInt
     * throw NumberFormatException.
     */
    public boolean goForSubscription(){
        String count = NortavanUtils.getInstance().getFromSharedPreference(CallerTunesActivity.this, Constants.VIEW_AUDIO_COUNT);

        if(count == null) {
            count = "1";
        }


        String isSubscribed = NortavanUtils.getInstance().getFromSharedPreference(CallerTunesActivity.this, Constants.AUDIO_SUBSCRIBED);
        if(count != null){
            int tempCount = Integer.parseInt(count);
            if(tempCount > 2 && isSubscribed == null){
                MyDialog.subscribeAppDialog(CallerTunesActivity.this, CallerTunesActivity.this, "Subscribe!");
                return true;
            }

            if(isSubscribed == null) {
                NortavanUtils.getInstance().saveToSharedPreference(CallerTunesActivity.this, Constants.VIEW_AUDIO_COUNT, "" + (tempCount + 1));
            }

        }
        return false;
    }
}
