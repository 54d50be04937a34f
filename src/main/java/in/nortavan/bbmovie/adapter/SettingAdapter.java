/*
 * Builds the settings rows, each with a notification toggle, a state label and a save button, and
 * stores the choice under the shared-preference key "NOTIFICATION_STATE". Each bind reads the
 * stored value and shows "Off" only when that value equals "off" in any letter case; anything
 * else, including nothing stored, shows "On". The toggle listener flips the state and saves it at
 * once. All rows and listeners share the notificationState field, so the save button writes
 * whichever value was bound or toggled last and then finishes the hosting Activity. The Integer
 * rows only set the row count; getView never reads their values.
 */
package in.nortavan.bbmovie.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import in.nortavan.bbmovie.R;
import in.nortavan.utils.NortavanUtils;

public class SettingAdapter extends ArrayAdapter<Integer> {

    private Integer[] rows;
    private Context context;

    /**
     * Shared by every row and listener of this adapter; each getView call overwrites it with the
     * stored preference.
     */
    private String notificationState;

    public SettingAdapter(Context context, int resource, final Integer[] rows) {
        super(context, resource, rows);
        this.rows = rows;
        this.context = context;
    }


    @Override
    public Integer getItem(int position) {
        return rows[position];
    }

    @Override
    public int getCount() {
        return rows.length;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {


        // Check if an existing view is being reused, otherwise inflate the view
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.setting_item, parent, false);
        }

        // Declared final so the anonymous click listener can change this row's icon and label.
        final ImageButton settingIV = (ImageButton) convertView.findViewById(R.id.notificationBtn);
        final TextView notificationStateTV = (TextView) convertView.findViewById(R.id.notificationStateTV);
        Button buttonSave = (Button) convertView.findViewById(R.id.saveButton);
        // Populate the data into the template view using the data object

        notificationState = NortavanUtils.getInstance().getFromSharedPreference(context, "NOTIFICATION_STATE");

        // TextUtils.isEmpty covers both null and "", so a first run with nothing saved shows On; a
        // stored "OFF" shows Off, while "on" or any other text shows On.
        if (TextUtils.isEmpty(notificationState)) {
            settingIV.setImageResource(R.mipmap.on);
            notificationStateTV.setText("On");
        } else if (notificationState.equalsIgnoreCase("off")) {
            settingIV.setImageResource(R.mipmap.off);
            notificationStateTV.setText("Off");
        } else {
            settingIV.setImageResource(R.mipmap.on);
            notificationStateTV.setText("On");
        }

        settingIV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // No saved state is shown as "on", so a tap turns it off
                if (TextUtils.isEmpty(notificationState)) {
                    settingIV.setImageResource(R.mipmap.off);
                    notificationState = "off";
                    NortavanUtils.getInstance().saveToSharedPreference(context, "NOTIFICATION_STATE", notificationState);
                    notificationStateTV.setText("Off");
                } else if (notificationState.equalsIgnoreCase("on")) {
                    settingIV.setImageResource(R.mipmap.off);
                    notificationState = "off";
                    NortavanUtils.getInstance().saveToSharedPreference(context, "NOTIFICATION_STATE", notificationState);
                    notificationStateTV.setText("Off");
                } else {
                    settingIV.setImageResource(R.mipmap.on);
                    notificationState = "on";
                    NortavanUtils.getInstance().saveToSharedPreference(context, "NOTIFICATION_STATE", notificationState);
                    notificationStateTV.setText("On");
                }

            }
        });

        // Writes the current field value again, then casts the context to Activity and finishes
        // it, so this adapter needs an Activity context or the click throws ClassCastException.
        buttonSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NortavanUtils.getInstance().saveToSharedPreference(context, "NOTIFICATION_STATE", notificationState);
                ((Activity) context).finish();
            }
        });

        // Return the completed view to render on screen
        return convertView;
    }

}
