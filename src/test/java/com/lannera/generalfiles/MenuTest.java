/*
 * Exercises the rows of the action-bar popup menu: about with its share, change-log and
 * advanced-about buttons, the translate and bug-report links, the downloads and login screens, and
 * exit, plus the double back press that sends the app to the background. The menu helper opens the
 * popup through its button, taps one row and asserts the popup has closed, so every test follows
 * the same open, tap, close order before inspecting the latest dialog or started intent. The exit
 * test also hands a download to the downloader service so that a running download changes the exit
 * path.
 */
package com.lannera.generalfiles;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;

import com.lannera.generalfilesdonate.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J25 about, change log and share app, J27 translate and bug report, J30 exit. */
public class MenuTest extends AppTest {

    /** Opens the action-bar menu and taps one of its rows. */
    static void menu(ActivitySearch activity, int row) {
        // Opening through the button click covers the button's own listener; idle after each click
        // runs queued main-looper work, so the isShowing checks see the state the click left.
        activity.findViewById(R.id.bt_actionbar_menu).performClick();
        idle();
        assertTrue(activity.actionBarMenu.popupWindow.isShowing());
        activity.actionBarMenu.popupWindow.getContentView().findViewById(row).performClick();
        idle();
        assertFalse(activity.actionBarMenu.popupWindow.isShowing());
    }

    static String title(AlertDialog dialog) {
        // String.valueOf keeps a null title from throwing; it becomes "null" and fails any title
        // comparison.
        return String.valueOf(shadowOf(dialog).getTitle());
    }

    /**
     * About must show the app version in its message and a share row that sends the store link.
     * Its neutral button must open the change log, and a second about dialog's positive button
     * must open advanced about.
     */
    @Test
    public void aboutShowsVersionSharesTheAppAndOpensChangeLogAndAdvancedAbout() {
        ActivitySearch activity = startApp();
        menu(activity, R.id.bt_about);
        AlertDialog about = latestAlert();
        assertEquals(activity.getString(R.string.about), title(about));
        assertTrue(shadowOf(about).getMessage().toString().contains(activity.getString(R.string.app_version)));

        about.findViewById(R.id.dialog_share).performClick();
        Intent chooser = startedActivity(activity);
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=com.lannera.generalfilesdonate",
                send.getStringExtra(Intent.EXTRA_TEXT));

        about.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        idle();
        assertEquals(activity.getString(R.string.change_log_title), title(latestAlert()));
        String[] changes = activity.getResources().getStringArray(R.array.change_log);
        // The message must begin with the array's last element; for a three-entry change_log that
        // is changes[2].
        assertTrue(shadowOf(latestAlert()).getMessage().toString().startsWith(changes[changes.length - 1]));

        // A new about dialog is opened so that latestAlert returns it rather than the change-log
        // dialog now on top.
        menu(activity, R.id.bt_about);
        latestAlert().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(activity.getString(R.string.advanced_about_title), title(latestAlert()));
    }

    /**
     * Translate goes through a dialog whose positive button views the translation page, while the
     * bug-report row views the forum page directly, with no dialog.
     */
    @Test
    public void translateAndBugReportOpenTheSupportPages() {
        ActivitySearch activity = startApp();
        menu(activity, R.id.bt_help_translate);
        assertEquals(activity.getString(R.string.help_translate), title(latestAlert()));
        latestAlert().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Intent translate = startedActivity(activity);
        assertEquals(Intent.ACTION_VIEW, translate.getAction());
        assertEquals("http://www.appsupport.example/send_translate", translate.getDataString());

        menu(activity, R.id.bt_bug_report_text);
        Intent bugs = startedActivity(activity);
        assertEquals(Intent.ACTION_VIEW, bugs.getAction());
        assertEquals("http://www.appsupport.example/forum/theme/185", bugs.getDataString());
    }

    @Test
    public void downloadsAndLoginRowsOpenTheirScreens() {
        ActivitySearch activity = startApp();
        menu(activity, R.id.bt_view_downloads);
        assertEquals(ActivityDownload.class.getName(), startedActivity(activity).getComponent().getClassName());
        menu(activity, R.id.bt_login_text);
        assertEquals(ActivitySignIn.class.getName(), startedActivity(activity).getComponent().getClassName());
    }

    /**
     * With nothing downloading, exit must start FinActivity and finish with no dialog. After a
     * download reaches DownloaderService, exit must first show the exit dialog and keep the
     * activity alive; confirming stops the service, starts FinActivity and finishes. Last,
     * FinActivity built from the first exit's intent must make a search activity started after it
     * finish.
     */
    @Test
    public void exitAsksFirstOnlyWhileADownloadRuns() {
        ActivitySearch idleApp = startApp();
        menu(idleApp, R.id.bt_exit);
        Intent fin = startedActivity(idleApp);
        assertEquals(FinActivity.class.getName(), fin.getComponent().getClassName());
        assertTrue(idleApp.isFinishing());

        // A download from the file details: the Downloads screen takes it and hands it to the service.
        ActivitySearch activity = startAppWithFilters();
        View details = FileDetailsTest.fromSearch(activity, "song", "song.mp3");
        details.findViewById(R.id.Button02).performClick();
        Intent downloads = startedActivity(activity);
        // The Downloads activity is built from the captured intent and set up through its
        // lifecycle, which is what hands the download on to the service checked next.
        Robolectric.buildActivity(ActivityDownload.class, downloads).setup();
        idle();
        // Robolectric records started services on the application's shadow, so the service start
        // is read there.
        Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(DownloaderService.class.getName(), service.getComponent().getClassName());

        menu(activity, R.id.bt_exit);
        AlertDialog confirm = latestAlert();
        assertEquals(activity.getString(R.string.exit_title), title(confirm));
        // The activity must stay alive while the confirmation is open.
        assertFalse(activity.isFinishing());
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(DownloaderService.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStoppedService().getComponent().getClassName());
        assertEquals(FinActivity.class.getName(), startedActivity(activity).getComponent().getClassName());
        assertTrue(activity.isFinishing());

        // FinActivity tells a search screen still open to finish.
        ActivitySearch behind = startApp();
        Robolectric.buildActivity(FinActivity.class, fin).setup();
        idle();
        assertTrue(behind.isFinishing());
    }

    /**
     * Sends a full press, down then up, through dispatchKeyEvent so the activity's normal key
     * handling sees it, then runs any queued work.
     */
    static void back(ActivitySearch activity) {
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        idle();
    }

    /**
     * After the first back closes the search box, a single back must show the double-click toast.
     * A back more than two seconds later must count as a new first press, giving one more toast
     * and no move to back. A back inside the window must move the task to back without finishing.
     */
    @Test
    public void backTwiceWithinTwoSecondsSendsTheAppToTheBackground() {
        ActivitySearch activity = startApp();
        // The first press only closes the search box.
        activity.findViewById(R.id.search_btn).performClick();
        back(activity);
        assertEquals(View.GONE, activity.findViewById(R.id.custom_search_view).getVisibility());

        back(activity);
        assertEquals(activity.getString(R.string.double_click_to_exit), ShadowToast.getTextOfLatestToast());
        // The toast count is saved so the next press can be shown to add exactly one toast.
        int toasts = ShadowToast.shownToastCount();
        // After 2 s the next press counts as a first one again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
        back(activity);
        assertFalse(shadowOf(activity).isTaskMovedToBack());
        assertEquals(toasts + 1, ShadowToast.shownToastCount());

        back(activity);
        assertTrue(shadowOf(activity).isTaskMovedToBack());
        assertFalse(activity.isFinishing());
    }
}
