package com.lannera.generalfiles;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.lannera.generalfilesdonate.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Map;

import localserver.LocalServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J15 copyright complaint, J26 rate the app and feedback, J28 server notice, the rate prompt's counter. */
public class FeedbackTest extends AppTest {
    /** Lets the prompts' 1 s delay pass. */
    private static void afterPromptDelay() {
        // idleFor runs every main-looper task due within the next second, delayed ones included,
        // so a prompt scheduled one second after start exists before the caller looks for dialogs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /**
     * Counts every AlertDialog shown since the last ShadowDialog.reset() whose title equals the
     * given text, closed ones included; String.valueOf turns a missing title into "null", so the
     * comparison never throws.
     */
    private static long alertsTitled(String title) {
        return ShadowDialog.getShownDialogs().stream().filter(d -> d instanceof AlertDialog
                && title.equals(String.valueOf(shadowOf((AlertDialog) d).getTitle()))).count();
    }

    /**
     * The server notice is told apart from other dialogs by holding an ads_popup_text view; like
     * alertsTitled, this counts every dialog shown since the last reset.
     */
    private static long notices() {
        return ShadowDialog.getShownDialogs().stream().filter(d -> d.findViewById(R.id.ads_popup_text) != null).count();
    }

    @Test
    public void complaintFromFileDetailsRefusesEmptyFieldsThenIsPosted() {
        ActivitySearch activity = startAppWithFilters();
        ListView list = activity.findViewById(R.id.lvSimple);
        waitFor("tops", () -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
        Map<?, ?> row = (Map<?, ?>) list.getAdapter().getItem(0);
        list.performItemClick(null, 0, 0);
        idle();
        activity.findViewById(R.id.report_copyright_btn).performClick();
        // Robolectric records a started activity without launching it, so the complaint activity
        // is built here from the captured intent.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        ActivityComplaint complaint = Robolectric.buildActivity(ActivityComplaint.class, intent).setup().get();
        EditText fileName = complaint.findViewById(R.id.complaint_filename);
        assertEquals(row.get("name"), fileName.getText().toString());

        complaint.findViewById(R.id.complaint_button_send).performClick();
        assertEquals(complaint.getString(R.string.must_fill_all_fields), ShadowToast.getTextOfLatestToast());
        EditText owner = complaint.findViewById(R.id.complaint_copyright_name);
        assertEquals(R.drawable.complaint_field_red, shadowOf(owner.getBackground()).getCreatedFromResId());
        assertEquals(R.drawable.complaint_field_default, shadowOf(fileName.getBackground()).getCreatedFromResId());

        // Every field except the prefilled file name; the mail field gets a mail-shaped value and
        // all the others the same text, which is why country is expected to read Owner Ltd in the
        // event.
        int[] fields = {R.id.complaint_copyright_name, R.id.complaint_legal_name, R.id.complaint_author, R.id.complaint_phone,
                R.id.complaint_mail, R.id.complaint_street_address, R.id.complaint_city, R.id.complaint_province,
                R.id.complaint_zip, R.id.complaint_country};
        for (int id : fields) {
            ((EditText) complaint.findViewById(id)).setText(id == R.id.complaint_mail ? "owner@mail.example" : "Owner Ltd");
        }
        complaint.findViewById(R.id.complaint_button_send).performClick();
        String sent = complaint.getString(R.string.you_request_will_be_processed_in);
        waitFor("complaint sent", () -> sent.equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(complaint.isFinishing());
        // The expected text starts with a space and is matched with endsWith, because something
        // precedes the action in each event; the full event list is the failure message.
        assertTrue(LocalServer.events().toString(), LocalServer.events().stream().anyMatch(e -> e.endsWith(
                " complaint fileid=" + row.get("d_id") + " filename=" + row.get("name") + " owner=Owner Ltd e_mail=owner@mail.example country=Owner Ltd")));
    }

    /**
     * The positive button of the rate prompt must start a view intent for the app's market page.
     * The neutral button of the text variant must open the dontlike fragment, which refuses an
     * empty message with a toast and starts nothing. With text, it starts a mailto view intent
     * whose decoded body holds the version, device, Android version and finally the message.
     */
    @Test
    public void rateAppFromMenuOpensStoreOrComposesFeedbackMail() {
        ActivitySearch activity = startApp();
        View rateApp = menuItem(activity, R.id.bt_rate_app);
        rateApp.performClick();
        // The prompt only exists after the looper has been advanced past its delay.
        afterPromptDelay();
        AlertDialog prompt = latestAlert();
        assertEquals(activity.getString(R.string.alert_rate_app_title), shadowOf(prompt).getTitle().toString());
        prompt.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("market://details?id=com.lannera.generalfilesdonate", shadowOf(activity).getNextStartedActivity().getDataString());

        menuItem(activity, R.id.bt_rate_app_text).performClick();
        afterPromptDelay();
        latestAlert().getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        idle();
        DialogFragment dontLike = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("dontlike");
        View send = dontLike.getView().findViewById(R.id.dialog_dont_like_button);
        send.performClick();
        assertEquals("Field can not be empty", ShadowToast.getTextOfLatestToast());
        // Proves the refused send queued no intent, so the next getNextStartedActivity call
        // returns the mail intent and not a stale one.
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
        ((EditText) dontLike.getView().findViewById(R.id.dialog_dont_like_editText)).setText("Search is slow");
        send.performClick();
        Intent mail = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, mail.getAction());
        String uri = mail.getDataString();
        assertTrue(uri, uri.startsWith("mailto:feedback@mail.example?subject=Report about General Downloader&body="));
        // The body follows the six-character marker &body= and is percent-decoded before its line
        // layout is checked.
        String body = android.net.Uri.decode(uri.substring(uri.indexOf("&body=") + 6));
        assertTrue(body, body.startsWith("App " + activity.getString(R.string.app_version) + "\nDevice: "));
        assertTrue(body, body.contains("\nAndroid version: ") && body.endsWith("\n\nMessage: \nSearch is slow"));
    }

    /**
     * Opens the custom popup menu by passing a MENU key straight to onKeyDown, asserts the popup
     * is showing and returns the row with the given id for the caller to click.
     */
    private static View menuItem(ActivitySearch activity, int id) {
        activity.onKeyDown(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
        assertTrue(activity.actionBarMenu.popupWindow.isShowing());
        return activity.actionBarMenu.popupWindow.getContentView().findViewById(id);
    }

    /**
     * The first start must store a non-empty checkForUpdate stamp and, after the delay, show
     * exactly one notice with the server's title and text, which its button closes. A second start
     * within a day must leave the stamp unchanged and show nothing. With the stamp moved back past
     * a day, the next start asks again but must not show the repeated notice.
     */
    @Test
    public void serverNoticeShowsOnceAndAtMostDaily() {
        ActivitySearch first = startAppWithFilters();
        String stamp = first.prefs.getValue("checkForUpdate");
        assertTrue(stamp, stamp.length() > 0);
        afterPromptDelay();
        assertEquals(1, notices());
        Dialog notice = ShadowDialog.getShownDialogs().stream().filter(d -> d.findViewById(R.id.ads_popup_text) != null).findFirst().get();
        assertEquals("Update available", shadowOf(notice).getTitle().toString());
        assertEquals("Version 2.1 is out. What is new", ((TextView) notice.findViewById(R.id.ads_popup_text)).getText().toString());
        notice.findViewById(R.id.ads_popup_button).performClick();
        assertTrue(!notice.isShowing());

        // Within 24 h: no request (init, queued after it, has answered and the stamp is unchanged).
        ShadowDialog.reset();
        startAppWithFilters();
        afterPromptDelay();
        assertEquals(stamp, first.prefs.getValue("checkForUpdate"));
        assertEquals(0, notices());

        // A day later the server sends the same notice id again: asked, but not shown again.
        String dayAgo = "" + (Long.parseLong(stamp) - 86400001L);
        // No dialog reset is needed before this phase because the previous phase already ended
        // with a notice count of zero.
        first.prefs.saveString("checkForUpdate", dayAgo);
        startAppWithFilters();
        afterPromptDelay();
        // The new stamp is only required to be no older than the first, since both may fall in the
        // same millisecond.
        assertTrue(Long.parseLong(first.prefs.getValue("checkForUpdate")) >= Long.parseLong(stamp));
        assertEquals(0, notices());
    }

    /**
     * Six starts: starts one to four must show no rate prompt, and starts five and six must total
     * exactly one, so the prompt comes on the fifth start and not again on the sixth. Then the
     * counter is cleared and dialog 4 is opened by hand, and its positive button must start a
     * browser view of the store page; four later starts must show no prompt.
     */
    @Test
    public void ratePromptShowsOnFifthStartOnlyAndNotAfterRatingFromStoreDialog() {
        String title = "Rate the app";
        ActivitySearch activity = null;
        for (int start = 1; start <= 6; start++) {
            activity = startApp();
            afterPromptDelay();
            // alertsTitled counts since the last reset, so the sixth start still expects 1, which
            // holds only if no second prompt appeared.
            assertEquals("start " + start, start < 5 ? 0 : 1, alertsTitled(title));
        }

        // Fresh counter. After "reopen in browser" in the store dialog the prompt never comes.
        activity.getPreferences(0).edit().clear().commit();
        ShadowDialog.reset();
        activity = startApp();
        afterPromptDelay();
        activity.showDialog(4);
        latestAlert().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("http://play.google.com/store/apps/details?id=com.lannera.generalfilesdonate",
                shadowOf(activity).getNextStartedActivity().getDataString());
        // Counting begins at 2 because the start just above was the first after the counter was
        // cleared.
        for (int start = 2; start <= 5; start++) {
            startApp();
            afterPromptDelay();
        }
        assertEquals(0, alertsTitled(title));
    }
}
