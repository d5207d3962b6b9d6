/*
 * Activity that holds the DownloaderApplication fetched in onCreate, reads and writes string
 * settings through its database, and routes menu buttons to settings, web pages, prompts, dialogs
 * or exit. Dialogs are built by numeric id in onCreateDialog, and each is wired to one of the
 * listener fields, whose objects call back into this activity. Exiting goes through exitApp, which
 * either asks for confirmation through ExitConfirmListener or switches straight to FinActivity.
 * onCreate must run before any settings or download lookup, since those use the application field
 * it sets.
 */
package com.lannera.generalfiles;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.lannera.generalfiles.prompt.ImmediateRatePrompt;
import com.lannera.generalfiles.prompt.RateAppPrompt;
import com.lannera.generalfiles.filelist.DownloadItem;
import com.lannera.generalfiles.logging.LogHelper;
import com.lannera.generalfilesdonate.R;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesClient;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Iterator;
import java.util.List;

public class MainActivity extends FragmentActivity implements GooglePlayServicesClient.ConnectionCallbacks, GooglePlayServicesClient.OnConnectionFailedListener {
    public static String openCountKey;
    /**
     * Set in onCreate from getApplication() and null until then, so putSetting, getSetting and
     * exitApp depend on onCreate having run.
     */
    private DownloaderApplication application;
    private LogHelper errorLogger = new LogHelper(this);
    boolean exitPressed = false;
    int openCount = 0;
    private boolean enabled = true;
    /**
     * aboutListener serves dialog 2, rateListener dialog 3 and
     * notFoundListener dialog 4, while dismissListener does nothing.
     */
    DialogInterface.OnClickListener dismissListener = new NoOpListener(this);
    DialogInterface.OnClickListener aboutListener = new AboutButtonsListener(this);
    DialogInterface.OnClickListener rateListener = new RateAppDialogListener(this);
    DialogInterface.OnClickListener notFoundListener = new OpenStoreInBrowserListener(this);

    /**
     * The three Google Play services connection callbacks have empty bodies, so connection events
     * have no effect in this class.
     */
    @Override
    public void onDisconnected() {
    }

    @Override
    public void onConnected(Bundle bundle) {
    }

    @Override
    public void onConnectionFailed(ConnectionResult result) {
    }

    /**
     * Writes straight to the application database; this class keeps no copy of its own.
     */
    protected void putSetting(String key, String value) {
        this.application.getDatabase().saveString(key, value);
    }

    /**
     * Each action has two ids, the icon button and its text label, which fall through to the same
     * branch. The method returns true when this method handled the click, and returns false for
     * unknown ids.
     */
    public boolean handleMenuClick(View view) {
        switch (view.getId()) {
            case R.id.bt_settings:
            case R.id.bt_settings_text:
                startActivity(new Intent(this, Preferences.class));
                // opening the settings is not reported as handled
                return false;
            case R.id.bt_bug_report:
            case R.id.bt_bug_report_text:
                openUrl("http://www.appsupport.example/forum/theme/185");
                return true;
            case R.id.bt_help_translate:
            case R.id.bt_help_translate_text:
                showTranslateDialog();
                return true;
            case R.id.bt_rate_app:
            case R.id.bt_rate_app_text:
                new ImmediateRatePrompt(this).scheduleShow();
                return true;
            case R.id.bt_about:
            case R.id.bt_about_text:
                // Calls onCreateDialog directly, so a new about dialog is built and shown on every
                // click.
                onCreateDialog(2).show();
                return true;
            case R.id.bt_exit:
            case R.id.bt_exit_text:
                exitApp();
                return true;
            default:
                return false;
        }
    }

    /**
     * defaultValue is used only when the database lookup throws, after the exception is logged;
     * otherwise the stored value is returned as is.
     */
    protected String getSetting(String key, String defaultValue) {
        try {
            return this.application.getDatabase().getValue(key);
        } catch (Exception e) {
            this.errorLogger.logException(e);
            return defaultValue;
        }
    }

    /**
     * Hands the parsed URI to whichever app the system resolves for a VIEW intent.
     */
    public void openUrl(String url) {
        startActivity(new Intent("android.intent.action.VIEW", Uri.parse(url)));
    }

    /**
     * The empty string is the fallback when the lookup throws.
     */
    protected String getStringSetting(String key) {
        return getSetting(key, "");
    }

    /**
     * Returns the MD5 digest of input as 32 lowercase hex characters, or null if no MD5 provider
     * exists. The bytes come from getBytes() with the default charset, so non-ASCII input depends
     * on that charset.
     */
    protected String md5(String input) {
        int i = 0;
        try {
            MessageDigest instance = MessageDigest.getInstance("MD5");
            instance.reset();
            instance.update(input.getBytes());
            byte[] toBeHashed = instance.digest();
            int len = toBeHashed.length;
            StringBuilder hex = new StringBuilder(len << 1);
            while (i < len) {
                // Each byte is split into its high and low nibble, and the mask also drops sign
                // extension. Example: byte 0xAB (-85) gives (0xAB & 240) >> 4 = 10, written as
                // 'a', then 0xAB & 15 = 11, written as 'b'.
                hex.append(Character.forDigit((toBeHashed[i] & 240) >> 4, 16));
                hex.append(Character.forDigit(toBeHashed[i] & 15, 16));
                i++;
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            this.errorLogger.logException(e);
            return null;
        }
    }

    /**
     * Hands off to RateAppPrompt.scheduleShow; no dialog is built here.
     */
    protected void showDonateDialog() {
        new RateAppPrompt(this).scheduleShow();
    }

    /**
     * A null download list, or one where every item reports isActive() true, makes the app exit at
     * once. Otherwise a dialog asks first, and ExitConfirmListener performs the exit on OK and
     * also stops DownloaderService.
     */
    protected void exitApp() {
        boolean confirmNeeded = false;
        List downloads = this.application.getDownloads();
        if (downloads != null) {
            Iterator it = downloads.iterator();
            // ask for confirmation as soon as one download reports false
            while (it.hasNext()) {
                if (!((DownloadItem) it.next()).isActive()) {
                    confirmNeeded = true;
                    break;
                }
            }
        }
        if (confirmNeeded) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage(getString(R.string.exit_message));
            builder.setTitle(getString(R.string.exit_title));
            builder.setIcon(android.R.drawable.ic_dialog_info);
            builder.setPositiveButton(getString(R.string.button_ok), new ExitConfirmListener(this));
            // Cancel has no listener, so it only closes the dialog and the activity stays open.
            builder.setNegativeButton(getString(R.string.button_cancel), null);
            builder.create().show();
            return;
        }
        // CLEAR_TOP removes activities above an existing FinActivity in the task, and then this
        // activity finishes.
        Intent intent = new Intent(this, FinActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }

    /**
     * The positive button opens the translation page through TranslateListener; cancel only
     * dismisses.
     */
    public void showTranslateDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getString(R.string.help_translate));
        builder.setMessage(getString(R.string.help_translate_dialog_message));
        builder.setPositiveButton(getString(R.string.help_translate), new TranslateListener(this));
        builder.setNegativeButton(getString(R.string.button_cancel), null);
        builder.create().show();
    }

    @Override
    protected void onCreate(Bundle inState) {
        super.onCreate(inState);
        this.application = (DownloaderApplication) getApplication();
    }

    /**
     * Returns a new dialog for ids 2 to 6 and null for any other id; every call builds a fresh
     * instance.
     */
    @Override
    protected Dialog onCreateDialog(int dialogID) {
        AlertDialog.Builder builder;
        AlertDialog.Builder builder2;
        switch (dialogID) {
            case 2:
                builder2 = new AlertDialog.Builder(this);
                builder2.setTitle(R.string.about);
                builder2.setIcon(android.R.drawable.ic_dialog_info);
                // The about text is three resource strings joined by newlines: name, version and
                // release.
                builder2.setMessage(getString(R.string.app_name) + "\n" + getString(R.string.app_version) + "\n" + getString(R.string.app_release));
                // The positive and neutral labels reuse the titles of dialogs 6 and 5, and both
                // buttons go to aboutListener, which receives the pressed button as which.
                builder2.setPositiveButton(R.string.advanced_about_title, this.aboutListener);
                builder2.setNeutralButton(R.string.change_log_title, this.aboutListener);
                builder2.setNegativeButton(R.string.button_ok, this.dismissListener);
                return builder2.create();
            case 3:
                builder2 = new AlertDialog.Builder(this);
                builder2.setTitle(R.string.alert_rate_app_title);
                builder2.setIcon(android.R.drawable.ic_dialog_info);
                builder2.setMessage(R.string.alert_rate_app_message);
                // All three buttons share rateListener, which receives the pressed button in its
                // which argument.
                builder2.setPositiveButton(R.string.button_alert_rate_app_pos, this.rateListener);
                builder2.setNeutralButton(R.string.button_alert_rate_app_neutr, this.rateListener);
                builder2.setNegativeButton(R.string.button_alert_rate_app_neg, this.rateListener);
                return builder2.create();
            case 4:
                builder = new AlertDialog.Builder(this);
                builder.setTitle(R.string.alert_google_play_app_not_found);
                builder.setMessage(R.string.alert_google_play_app_not_found_msg);
                // Both buttons go to notFoundListener, so pressing cancel is also reported to it.
                builder.setPositiveButton(R.string.button_alert_rate_app_reopen_in_browser, this.notFoundListener);
                builder.setNegativeButton(R.string.button_cancel, this.notFoundListener);
                return builder.create();
            case 5:
                builder = new AlertDialog.Builder(this);
                builder.setTitle(R.string.change_log_title);
                builder.setIcon(android.R.drawable.ic_dialog_info);
                String changeLog = "";
                String[] array = getResources().getStringArray(R.array.change_log);
                // Joins the change_log entries from last to first with no separator, so entries
                // [a, b, c] give "cba" and each entry must carry its own line breaks; an empty
                // array gives an empty message.
                for (int i = array.length - 1; i >= 0; i--) {
                    changeLog = changeLog + array[i];
                }
                builder.setMessage(changeLog);
                builder.setNegativeButton(R.string.button_ok, this.dismissListener);
                return builder.create();
            case 6:
                AlertDialog.Builder builder3 = new AlertDialog.Builder(this);
                builder3.setTitle(R.string.advanced_about_title);
                builder3.setIcon(android.R.drawable.ic_dialog_info);
                builder3.setMessage(R.string.advanced_about);
                builder3.setNegativeButton(R.string.button_ok, this.dismissListener);
                return builder3.create();
            default:
                return null;
        }
    }

    static {
        // Prefix of the preference under which OpenStoreInBrowserListener saves openCount.
        openCountKey = "open_count";
    }
}
