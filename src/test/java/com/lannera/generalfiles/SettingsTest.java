/*
 * Opens the Preferences screen from the app's menu, changes settings through its list rows and
 * dialogs, then checks that search, details, the downloader and the app's own start read the new
 * values. The folder test drives ActivityChooser by hand and passes its result back into
 * Preferences with receiveResult, since a started activity is only recorded, not run. keepLocale
 * and restoreLocale wrap every test so one that switches language leaves the default locale as it
 * found it.
 */
package com.lannera.generalfiles;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.view.KeyEvent;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.downloader.module.folderchooser.ActivityChooser;
import com.downloader.module.folderchooser.ViewIds;
import com.lannera.generalfiles.database.SuggestionDatabase;
import com.lannera.generalfiles.filelist.DownloadItem;
import com.lannera.generalfiles.filelist.FileEntry;
import com.lannera.generalfilesdonate.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** J23 settings and the readers of each one, J24 folder chooser. */
public class SettingsTest extends AppTest {
    private Locale locale;

    @Before
    public void keepLocale() {
        locale = Locale.getDefault();
    }

    @After
    public void restoreLocale() {
        Locale.setDefault(locale);
    }
    /** Opens Settings from the menu of a started app. */
    private static Preferences openSettings(ActivitySearch activity) {
        // The menu key opens actionBarMenu's popup; its settings button starts Preferences, and
        // the recorded intent is built into a real activity here.
        activity.onKeyDown(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
        activity.actionBarMenu.popupWindow.getContentView().findViewById(R.id.bt_settings).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        Preferences settings = Robolectric.buildActivity(Preferences.class, intent).setup().get();
        idle();
        return settings;
    }

    /** Taps the preference row with this key. */
    private static void tap(Preferences settings, String key) {
        ListView list = settings.getListView();
        ListAdapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            // Only Preference items are compared, so other kinds of rows are skipped; the first
            // match is clicked and the search stops.
            if (adapter.getItem(i) instanceof Preference && key.equals(((Preference) adapter.getItem(i)).getKey())) {
                list.performItemClick(null, i, adapter.getItemId(i));
                idle();
                return;
            }
        }
        // A missing key fails the test instead of passing silently.
        fail("no preference " + key);
    }

    /** Taps a list preference and picks the entry with this value in its dialog. */
    private static void choose(Preferences settings, String key, int index) {
        tap(settings, key);
        // index is the row position in the list preference's dialog.
        shadowOf(latestAlert()).clickOnItem(index);
        idle();
    }

    @Test
    public void settingsFromMenuClearQueryAndDownloadHistory() {
        ActivitySearch activity = startApp();
        SuggestionDatabase suggestions = new SuggestionDatabase(activity);
        suggestions.addSuggestion("song");
        // The download is stored in both the database and the app's list so the clear can be
        // checked in each.
        DownloadItem old = new DownloadItem("http://files.example:4180/files/1001/song.mp3", new FileEntry("song.mp3", "1001", new Date()), 5,
                Preferences.getDownloadPath(activity));
        app().getDatabase().saveFile(old);
        app().addDownload(old);

        Preferences settings = openSettings(activity);
        tap(settings, "clearQueryHistory");
        // Clearing needs confirming, which the positive button does.
        latestAlert().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(settings.getString(R.string.history_has_been_cleared), ShadowToast.getTextOfLatestToast());
        assertTrue(suggestions.getSuggestions().isEmpty());

        tap(settings, "deleteDownloadHistory");
        AlertDialog confirm = latestAlert();
        assertEquals(settings.getString(R.string.clear_download_list), shadowOf(confirm).getMessage().toString());
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        // Deleting download history empties both the app's list and the saved files.
        assertTrue(app().getDownloads().isEmpty());
        assertTrue(app().getDatabase().getAllFiles().isEmpty());
    }

    @Test
    public void downloadSettingsReachTheDownloader() {
        ActivitySearch activity = startApp();
        Preferences settings = openSettings(activity);
        // notif starts checked; one tap unchecks it and warns that it applies after a restart.
        tap(settings, "notif");
        assertEquals(settings.getString(R.string.changes_take_effect_when_you_restart_application), ShadowToast.getTextOfLatestToast());
        assertFalse(((CheckBoxPreference) settings.findPreference("notif")).isChecked());
        tap(settings, "pref_wifi_only");
        // Row 1 of the dialog sets the maximum parallel downloads to 1.
        choose(settings, "pref_max_parallels", 1);
        assertEquals(1, Preferences.getMaxParallels(settings));

        // Wi-Fi only, on a mobile network: the download is refused.
        ShadowToast.reset();
        DownloadListTest.openDownload("http://files.example:4180/files/1004/concert.live.mp3", "concert.live.mp3", "1001", "2");
        idle();
        // The refusal shows the no_internet_connection toast and queues nothing.
        assertEquals(settings.getString(R.string.no_internet_connection), ShadowToast.getTextOfLatestToast());
        assertTrue(app().getDownloads().isEmpty());

        ConnectivityManager connectivity = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A connected Wi-Fi network lets both downloads queue.
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        DownloadListTest.openDownload("http://files.example:4180/files/1004/concert.live.mp3", "concert.live.mp3", "1001", "2");
        idle();
        DownloadListTest.openDownload("http://files.example:4180/files/1001/song.mp3?delay=50", "song.mp3", "1001", "2");
        idle();
        assertEquals(2, app().getDownloads().size());

        // At most 1 parallel download, no notifications.
        ServiceController<DownloaderService> service = Robolectric.buildService(DownloaderService.class).create();
        // Each queued download started the service once; both intents are fed by hand to a service
        // built here, with start ids 1 and 2.
        Intent first = shadowOf(app()).getNextStartedService(), second = shadowOf(app()).getNextStartedService();
        ShadowToast.reset();
        service.withIntent(first).startCommand(0, 1);
        service.withIntent(second).startCommand(0, 2);
        // The second start exceeds the limit of 1, so the service shows max_parallels_downloads
        // with 1 filled in.
        assertEquals(String.format(settings.getString(R.string.max_parallels_downloads), 1), ShadowToast.getTextOfLatestToast());
        NotificationManager notifications = (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
        // With notifications off, nothing is posted under that id.
        assertNull(shadowOf(notifications).getNotification(8365));
        service.destroy();
        // Destroying the service stops both downloads and saves them to the database.
        waitFor("downloads stopped and saved", () -> app().getDatabase().getAllFiles().size() == 2);

        // Autostart: the next start of the app asks the service to resume what the server let resume.
        tap(settings, "pref_autostart_downloads");
        // Running onCreate again stands for the next app start; with autostart on it starts the
        // service with key_resume_download and the id of a paused download.
        app().onCreate();
        Intent resume = shadowOf(app()).getNextStartedService();
        assertTrue(resume.getBooleanExtra("key_resume_download", false));
        assertTrue(app().findDownload(resume.getIntExtra("key_id", -1)).isPaused());
    }

    @Test
    public void searchSettingsReachSearchAndDetails() {
        ActivitySearch activity = startAppWithFilters();
        ListView tops = activity.findViewById(R.id.lvSimple);
        waitFor("tops", () -> tops.getAdapter() != null && tops.getAdapter().getCount() > 0);
        // The first tops row opens details, whose info box follows fullInfo, on by default.
        tops.performItemClick(null, 0, 0);
        idle();
        CheckBox info = activity.findViewById(R.id.check_box_info);
        assertTrue(info.isChecked());

        Preferences settings = openSettings(activity);
        tap(settings, "fullInfo");
        // The box changes as soon as fullInfo is tapped, while details stay open.
        assertFalse(info.isChecked());
        tap(settings, "anyWords");

        // "song" and "demo" never occur in one file: found only when any word may match.
        activity.search("song demo");
        idle();
        // totalCount 3 is the number of files matching either word.
        waitFor("any-words results", () -> activity.searchResultsFragment.totalCount == 3);

        choose(settings, "pref_language", 2);
        // Choosing a language finishes Settings and starts ActivitySearch again; building that
        // intent applies the new locale, "de" for row 2.
        assertTrue(settings.isFinishing());
        Intent restart = shadowOf(settings).getNextStartedActivity();
        assertEquals(ActivitySearch.class.getName(), restart.getComponent().getClassName());
        Robolectric.buildActivity(ActivitySearch.class, restart).setup();
        assertEquals("de", app().getResources().getConfiguration().locale.getLanguage());
    }

    @Test
    public void folderChooserCreatesFolderRefusesWrongOneAndReturnsPathUsedForDownloads() throws Exception {
        // The chooser needs mounted external storage; it opens at the storage root's canonical
        // path.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Preferences settings = Robolectric.buildActivity(Preferences.class).setup().get();
        idle();
        tap(settings, "customFolder");
        Intent request = shadowOf(settings).getNextStartedActivityForResult().intent;
        // Turning the device re-creates the chooser with its buttons.
        ActivityChooser chooser = Robolectric.buildActivity(ActivityChooser.class, request).setup().recreate().get();
        idle();
        String root = Environment.getExternalStorageDirectory().getCanonicalPath();
        TextView path = chooser.findViewById(ViewIds.path);
        assertEquals(root, path.getText().toString());

        createFolder(chooser, "a/b");
        // A name with a slash is refused with a toast and the dialog stays open, so it is
        // dismissed before the next try.
        assertEquals("Invalid folder name", ShadowToast.getTextOfLatestToast());
        latestAlert().dismiss();
        createFolder(chooser, "Music");
        // A valid name closes the dialog and creates the folder under the current path.
        assertFalse(latestAlert().isShowing());
        File music = new File(root, "Music");
        assertTrue(music.isDirectory());
        open(chooser, "Music");
        assertEquals(music.getPath(), path.getText().toString());

        // The folder went away (another app removed it): it cannot be written, Apply refuses it.
        assertTrue(music.delete());
        chooser.findViewById(ViewIds.button_apply).performClick();
        assertEquals("Wrong folder", ShadowToast.getTextOfLatestToast());
        // A refused folder keeps the chooser open.
        assertFalse(chooser.isFinishing());

        // Up returns to the root, where the folder is created again and opened.
        chooser.findViewById(ViewIds.button_up).performClick();
        createFolder(chooser, "Music");
        open(chooser, "Music");
        chooser.findViewById(ViewIds.button_apply).performClick();
        assertTrue(chooser.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(chooser).getResultCode());
        // The chooser's result intent is handed to Settings, which stores the path as both the
        // summary and the download path.
        shadowOf(settings).receiveResult(request, Activity.RESULT_OK, shadowOf(chooser).getResultIntent());
        assertEquals(music.getPath(), settings.findPreference("customFolder").getSummary().toString());
        assertEquals(music.getPath(), Preferences.getDownloadPath(settings));

        DownloadListTest.openDownload("http://files.example:4180/files/1012/lecture.notes.txt", "lecture.notes.txt", "1001", "1");
        idle();

        List<?> downloads = app().getDownloads();
        // A new download takes the custom folder as its save path.
        assertEquals(music.getPath(), ((DownloadItem) downloads.get(0)).getSavePath());

        // Each type folder goes through the chooser and back to its own setting.
        String[] keys = {"customFolderAudio", "customFolderVideo", "customFolderDocs", "customFolderPicturies"};
        // All four requests pick the same Music folder, so each type getter below must return its
        // path.
        for (String key : keys) {
            tap(settings, key);
            Intent typeRequest = shadowOf(settings).getNextStartedActivityForResult().intent;
            ActivityChooser typeChooser = Robolectric.buildActivity(ActivityChooser.class, typeRequest).setup().get();
            open(typeChooser, "Music");
            typeChooser.findViewById(ViewIds.button_apply).performClick();
            shadowOf(settings).receiveResult(typeRequest, Activity.RESULT_OK, shadowOf(typeChooser).getResultIntent());
            assertEquals(music.getPath(), settings.findPreference(key).getSummary().toString());
        }
        assertEquals(music.getPath(), Preferences.getAudioPath(settings));
        assertEquals(music.getPath(), Preferences.getVideoPath(settings));
        assertEquals(music.getPath(), Preferences.getDocsPath(settings));
        assertEquals(music.getPath(), Preferences.getPicturesPath(settings));
    }

    private static void createFolder(ActivityChooser chooser, String name) {
        chooser.findViewById(ViewIds.button_create).performClick();
        idle();
        AlertDialog dialog = latestAlert();
        ((EditText) shadowOf(dialog).getView()).setText(name);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    private static void open(ActivityChooser chooser, String name) {
        ListView list = chooser.findViewById(ViewIds.listView);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Adapter items are compared to the name with equals; the click uses the row index as
            // both position and id.
            if (name.equals(list.getAdapter().getItem(i))) {
                list.performItemClick(null, i, i);
                return;
            }
        }
        fail("no folder " + name);
    }
}
