/*
 * Builds and shows the app's custom dialogs from static helpers. Each helper creates a new Dialog
 * on the given Context, inflates a layout, wires the button clicks and then sizes the window.
 * Results go back through the caller's OnEventListener as integer codes. First buttons and the
 * sign-in button send 2000, with the extra object when one is given, and second buttons send 4004.
 * The subscribe dialog sends the clicked view's id instead, and these result handlers dismiss
 * their dialog after reporting. Most helpers cast the Context to Activity, so they expect an
 * Activity.
 */
package in.nortavan.bbmovie.utils;

import android.app.ActionBar;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.text.TextUtils;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.SignInButton;

import in.jaltano.bb.service.BBMusicService;
import in.nortavan.bbmovie.R;
import in.nortavan.bbmovie.interfaces.OnEventListener;
import in.nortavan.utils.NortavanUtils;

import java.util.List;

public class MyDialog {
    /**
     * Returns a shown, indeterminate progress dialog with a transparent background and the
     * progress_bar layout as its content; the caller owns it and must dismiss it.
     */
    public static ProgressDialog showProgress(final Context context) {
        // Empty title and message because the default content is replaced by the custom layout
        // right after.
        ProgressDialog mdialog = ProgressDialog.show(context, "", "", true);
        mdialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View localView = inflater.inflate(R.layout.progress_bar, null);
        mdialog.setContentView(localView);
        return mdialog;
    }

    public static void commonDialog(final Context context, final OnEventListener onEventListener, String title, String message, String firstButton, String secondButton) {
        // Passes a null extra, so the first button reports through the one-argument onEvent(2000).
        commonDialog(null, context, onEventListener, title, message, firstButton, secondButton);
    }

    /**
     * Works like the overload above, but a non-null extra is handed back with the first-button
     * event so the caller can tell which item the confirmation was for.
     */
    public static void commonDialog(final Object extra, final Context context, final OnEventListener onEventListener, String title, String message, String firstButton, String secondButton) {
        final Dialog commonDialog = new Dialog(context);
        // Android requires requestFeature before setContentView; after content is set, the call
        // throws.
        commonDialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        commonDialog.setContentView(R.layout.common_dialog_layout);
        // Only the buttons close the dialog on a tap, so a choice is always reported, except when
        // back or cancel dismisses it without any event.
        commonDialog.setCanceledOnTouchOutside(false);
        ((TextView) commonDialog.findViewById(R.id.titleTextView)).setText(title);
        ((TextView) commonDialog.findViewById(R.id.messageTextView)).setText(message);

        // A null or empty label leaves this button as the layout defines it, with no listener, so
        // one-button dialogs just pass null or "" here.
        if (!TextUtils.isEmpty(firstButton)) {
            Button yesButton = (Button) commonDialog.findViewById(R.id.firstButton);
            yesButton.setText(firstButton);
            yesButton.setVisibility(View.VISIBLE);
            yesButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The null check picks the overload: a plain onEvent(2000) without an extra,
                    // or onEvent(2000, extra) with one.
                    if (extra == null)
                        onEventListener.onEvent(2000);
                    else
                        onEventListener.onEvent(2000, extra);
                    commonDialog.dismiss();
                }
            });
        }

        // Same rule as the first button; the second button never carries the extra and always
        // reports 4004.
        if (!TextUtils.isEmpty(secondButton)) {
            Button noButton = (Button) commonDialog.findViewById(R.id.seconButton);
            noButton.setText(secondButton);
            noButton.setVisibility(View.VISIBLE);
            noButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onEventListener.onEvent(4004);
                    commonDialog.dismiss();
                }
            });
        }
        // The dialog is shown first and only then given its width through the window layout below.
        commonDialog.show();

        // The cast throws ClassCastException if the Context is not an Activity.
        Display display = ((Activity) context).getWindowManager().getDefaultDisplay();
        // Width is the display width minus 80 px, so 1080 gives 1000. Height follows content.
        int width = display.getWidth() - 80;

        commonDialog.getWindow().setLayout(width, ActionBar.LayoutParams.WRAP_CONTENT);
    }

    /**
     * Same title, message and two-button handling as commonDialog, on exit_dialog_layout, plus
     * rate, share and Facebook-share buttons that launch other apps and leave the dialog open.
     */
    public static void exitDialog(final Object extra, final Context context, final OnEventListener onEventListener, String title, String message, String firstButton, String secondButton) {
        final Dialog commonDialog = new Dialog(context);
        commonDialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        commonDialog.setContentView(R.layout.exit_dialog_layout);
        commonDialog.setCanceledOnTouchOutside(false);
        ((TextView) commonDialog.findViewById(R.id.titleTextView)).setText(title);
        ((TextView) commonDialog.findViewById(R.id.messageTextView)).setText(message);

        if (!TextUtils.isEmpty(firstButton)) {
            Button yesButton = (Button) commonDialog.findViewById(R.id.firstButton);
            yesButton.setText(firstButton);
            yesButton.setVisibility(View.VISIBLE);
            yesButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (extra == null)
                        onEventListener.onEvent(2000);
                    else
                        onEventListener.onEvent(2000, extra);
                    commonDialog.dismiss();
                }
            });
        }

        if (!TextUtils.isEmpty(secondButton)) {
            Button noButton = (Button) commonDialog.findViewById(R.id.seconButton);
            noButton.setText(secondButton);
            noButton.setVisibility(View.VISIBLE);
            noButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onEventListener.onEvent(4004);
                    commonDialog.dismiss();
                }
            });
        }

        commonDialog.findViewById(R.id.rateUsButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens Constants.APP_LINK with ACTION_VIEW, letting the system pick whichever app
                // handles that link.
                Uri marketUri = Uri.parse(Constants.APP_LINK);
                Intent marketIntent = new Intent(Intent.ACTION_VIEW, marketUri);
                context.startActivity(marketIntent);
            }
        });
        commonDialog.findViewById(R.id.shareOnButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent whatsappIntent = new Intent(Intent.ACTION_SEND);
                whatsappIntent.setType("text/plain");
                // setPackage limits the send to that single app; if it is not installed,
                // startActivity throws ActivityNotFoundException and the toast below is shown.
                whatsappIntent.setPackage("com.whatsapp");
                whatsappIntent.putExtra(Intent.EXTRA_TEXT, Constants.APP_LINK);

                try {
                    context.startActivity(whatsappIntent);
                } catch (android.content.ActivityNotFoundException ex) {
                    Toast.makeText(context, "Whatsapp have not been installed.", Toast.LENGTH_SHORT).show();
                }

            }
        });
        commonDialog.findViewById(R.id.shareOnFBButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent facebookIntent = new Intent(Intent.ACTION_SEND);
                facebookIntent.setType("text/plain");
                facebookIntent.putExtra(Intent.EXTRA_TEXT, Constants.APP_LINK);

                // Lists every activity that can receive a plain-text send and looks for the first
                // one whose class name contains "facebook".
                PackageManager pm = context.getPackageManager();
                List<ResolveInfo> activityList = pm.queryIntentActivities(facebookIntent, 0);
                boolean isAvailable = false;
                for (final ResolveInfo app : activityList) {
                    if ((app.activityInfo.name).contains("facebook")) {
                        final ActivityInfo activity = app.activityInfo;
                        // Targets the matched activity explicitly by package and class, so no
                        // chooser appears.
                        final ComponentName name = new ComponentName(activity.applicationInfo.packageName, activity.name);
                        facebookIntent.addCategory(Intent.CATEGORY_LAUNCHER);
                        facebookIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                        facebookIntent.setComponent(name);
                        context.startActivity(facebookIntent);
                        isAvailable = true;
                        // Stops at the first match, so only one app is launched even if several
                        // activities match.
                        break;
                    }
                }

                // Reached with isAvailable false when the query returns no activities or none
                // match.
                if (!isAvailable) {
                    Toast.makeText(context, "Facebook have not been installed.", Toast.LENGTH_SHORT).show();
                }

            }
        });

        commonDialog.show();

        // Same Activity cast and width rule as commonDialog.
        Display display = ((Activity) context).getWindowManager().getDefaultDisplay();
        int width = display.getWidth() - 80;

        commonDialog.getWindow().setLayout(width, ActionBar.LayoutParams.WRAP_CONTENT);
    }

    /**
     * Shows a sign-in dialog whose button takes its scopes from the given GoogleSignInOptions; a
     * tap reports onEvent(2000, extra) and dismisses, and the caller runs the sign-in flow.
     */
    public static void signInDialog(final GoogleSignInOptions extra, final Context context, final OnEventListener onEventListener, String title, String message) {
        final Dialog commonDialog = new Dialog(context);
        commonDialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        commonDialog.setContentView(R.layout.signin_dialog_layout);
        commonDialog.setCanceledOnTouchOutside(false);
        ((TextView) commonDialog.findViewById(R.id.titleTextView)).setText(title);
        ((TextView) commonDialog.findViewById(R.id.messageTextView)).setText(message);
        final SignInButton signInButton = (SignInButton) commonDialog.findViewById(R.id.sign_in_button);
        signInButton.setSize(SignInButton.SIZE_STANDARD);
        // Dereferences extra here, so the options object is needed before the click handler ever
        // runs.
        signInButton.setScopes(extra.getScopeArray());
        signInButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (extra == null)
                    onEventListener.onEvent(2000);
                else
                    onEventListener.onEvent(2000, extra);
                commonDialog.dismiss();
            }
        });
        Button noButton = (Button) commonDialog.findViewById(R.id.seconButton);
        // INVISIBLE hides the second button but keeps its space in the layout; a hidden view
        // receives no taps, so this listener does not fire while it stays hidden.
        noButton.setVisibility(View.INVISIBLE);
        noButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onEventListener.onEvent(4004);
                commonDialog.dismiss();
            }
        });
        commonDialog.show();

        Display display = ((Activity) context).getWindowManager().getDefaultDisplay();
        int width = display.getWidth() - 80;

        commonDialog.getWindow().setLayout(width, ActionBar.LayoutParams.WRAP_CONTENT);
    }

    /**
     * Shows a title and three action buttons; each tap pauses playback, reports the tapped
     * button's resource id as the event code and dismisses, so the caller switches on R.id values.
     */
    public static void subscribeAppDialog(final Context context, final OnEventListener onEventListener, String title) {
        final Dialog commonDialog = new Dialog(context);
        commonDialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        commonDialog.setContentView(R.layout.subscrobe_dialog_layout);
        commonDialog.setCanceledOnTouchOutside(false);
        ((TextView) commonDialog.findViewById(R.id.titleTextView)).setText(title);
        commonDialog.findViewById(R.id.fbButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Relies on the music service singleton already existing when the button is
                // tapped.
                BBMusicService.getInstance().pauseMusic();
                onEventListener.onEvent(R.id.fbButton);
                commonDialog.dismiss();

            }
        });
        commonDialog.findViewById(R.id.subscribeYouTubeButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BBMusicService.getInstance().pauseMusic();
                onEventListener.onEvent(R.id.subscribeYouTubeButton);
                commonDialog.dismiss();
            }
        });

        commonDialog.findViewById(R.id.rateUsButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BBMusicService.getInstance().pauseMusic();
                onEventListener.onEvent(R.id.rateUsButton);
                commonDialog.dismiss();
            }
        });

        commonDialog.show();

        Display display = ((Activity) context).getWindowManager().getDefaultDisplay();
        int width = display.getWidth() - 80;

        commonDialog.getWindow().setLayout(width, ActionBar.LayoutParams.WRAP_CONTENT);
    }

    /**
     * Lists operators from R.array.operator_name and, on a tap, uses songPosition to index that
     * operator's code array. It then places a call or sends an SMS with the chosen code.
     */
    public static void showOperatorDialog(final Context context, final int songPosition) {
        String[] operatorName = context.getResources().getStringArray(R.array.operator_name);
        context.getResources().getStringArray(R.array.sms_no);
        // Each code array is indexed by songPosition, so songPosition must be below the length of
        // every array; a shorter array throws ArrayIndexOutOfBoundsException for that operator.
        final String[] airtelCallerToneCodes = context.getResources().getStringArray(R.array.airtel_no);
        final String[] ideaCallerToneCodes = context.getResources().getStringArray(R.array.idea_no);
        final String[] vodafoneCallerToneCodes = context.getResources().getStringArray(R.array.vodafone_no);
        final String[] bsnlCallerToneCodes = context.getResources().getStringArray(R.array.bsnl_no);
        final String[] docomoCallerToneCodes = context.getResources().getStringArray(R.array.docomo_no);
        final String[] aircelCallerToneCodes = context.getResources().getStringArray(R.array.aircel_no);
        final String[] uninirCallerToneCodes = context.getResources().getStringArray(R.array.unionr_no);
        final String[] mtsCallerToneCodes = context.getResources().getStringArray(R.array.mts_no);
        final Dialog alertDialog = new Dialog(context);
        LayoutInflater inflater = ((Activity) context).getLayoutInflater();
        View convertView = inflater.inflate(R.layout.custom_list_layout, null);
        alertDialog.setContentView(convertView);
        // Title on a Dialog that keeps its default title feature, unlike the helpers above that
        // request FEATURE_NO_TITLE.
        alertDialog.setTitle("Operator List");
        ListView lv = (ListView) convertView.findViewById(R.id.listView1);
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1, operatorName);
        lv.setAdapter(adapter);
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String callerTuneCode = null;
                String callerTuneNumber = null;
                // The list position is the index in operator_name, so cases 0 to 7 follow that
                // array's order; a list longer than eight leaves both values null.
                switch (position) {
                    case 0:
                        callerTuneCode = airtelCallerToneCodes[songPosition];
                        break;
                    case 1:
                        callerTuneCode = ideaCallerToneCodes[songPosition];
                        break;
                    case 2:
                        callerTuneCode = vodafoneCallerToneCodes[songPosition];
                        break;
                    case 3:
                        // Only cases 3 and 5 set an SMS destination number; for example, a tap on
                        // position 3 with songPosition 2 sends bsnlCallerToneCodes[2] as the text
                        // to this number.
                        callerTuneNumber = "56700";
                        callerTuneCode = bsnlCallerToneCodes[songPosition];
                        break;
                    case 4:
                        callerTuneCode = docomoCallerToneCodes[songPosition];
                        break;
                    case 5:
                        callerTuneNumber = "53000";
                        callerTuneCode = aircelCallerToneCodes[songPosition];
                        break;
                    case 6:
                        callerTuneCode = uninirCallerToneCodes[songPosition];
                        break;
                    case 7:
                        callerTuneCode = mtsCallerToneCodes[songPosition];
                        break;
                }
                // Positions other than 3 and 5 dial the code itself as a phone number, and
                // positions 3 and 5 send it by SMS.
                if (position != 3 && position != 5) {
                    NortavanUtils.getInstance().callANumber(context, callerTuneCode);
                } else
                    NortavanUtils.getInstance().sendSMS(context, callerTuneNumber, callerTuneCode);

                alertDialog.dismiss();
            }
        });
        alertDialog.show();
    }
}
