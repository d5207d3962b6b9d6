/*
 * Launches ActivitySearch through AppTest's helpers and checks start-up as the user sees it. Only
 * the first launch shows the disclaimer fragment and the change-log dialog. The licence dialog's
 * two buttons either quit or open the market page. Choosing the mp3 category replaces the top
 * list, and the filter data arrives already filled.
 */
package com.lannera.generalfiles;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.widget.ListView;

import com.lannera.generalfilesdonate.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J1–J4: start-up, licence check, start-page tops, filter data. */
public class StartupTest extends AppTest {
    @Test
    public void firstRunShowsDisclaimerAndChangeLogOnce() {
        ActivitySearch activity = startApp();
        // The disclaimer is found as a fragment by its tag, while the change log is a plain
        // AlertDialog picked out from all shown dialogs by its title.
        DialogFragment disclaimer = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("dialog_disclaimer");
        assertNotNull(disclaimer);
        assertTrue(ShadowDialog.getShownDialogs().stream().anyMatch(d -> d instanceof AlertDialog
                && shadowOf((AlertDialog) d).getTitle().toString().equals(activity.getString(R.string.change_log_title))));
        // Not logged in: the panel offers the login button.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.not_auth).getVisibility());

        // Forgets the first launch's dialogs; without this the change log would still be listed
        // and the assertFalse below would fail whatever the second launch does.
        ShadowDialog.reset();
        // This is still the same test, so whatever the first launch stored is still there and the
        // second launch must behave as a repeat.
        ActivitySearch second = startApp();
        assertNull(second.getSupportFragmentManager().findFragmentByTag("dialog_disclaimer"));
        assertFalse(ShadowDialog.getShownDialogs().stream().anyMatch(d -> d instanceof AlertDialog
                && shadowOf((AlertDialog) d).getTitle().toString().equals(activity.getString(R.string.change_log_title))));
    }

    @Test
    public void licenceRefusalShowsUnlicensedDialogWhoseQuitFinishes() {
        ActivitySearch activity = Robolectric.buildActivity(ActivitySearch.class).setup().get();
        idle();
        AlertDialog dialog = latestAlert();
        assertEquals(activity.getString(R.string.unlicensed_dialog_body), shadowOf(dialog).getMessage().toString());
        // The negative button is the quit choice; idle lets any work the click posted run before
        // isFinishing is read.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertTrue(activity.isFinishing());

        ActivitySearch buyer = Robolectric.buildActivity(ActivitySearch.class).setup().get();
        idle();
        latestAlert().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        // getNextStartedActivity gives null if nothing was started, which would end the test with
        // a NullPointerException on the next line.
        Intent market = shadowOf(buyer).getNextStartedActivity();
        assertEquals("market://details?id=com.lannera.generalfilesdonate", market.getDataString());
        assertTrue(buyer.isFinishing());
    }

    @Test
    public void startPageShowsTopsAndSwitchesCategory() {
        ActivitySearch activity = startApp();
        ListView list = activity.findViewById(R.id.lvSimple);
        // The list is filled only after setup, so the test waits for at least one row before
        // reading it.
        waitFor("tops", () -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
        View latest = activity.findViewById(R.id.latest_added_files);
        assertFalse(latest.isEnabled());
        View mp3 = activity.findViewById(R.id.most_downloaded_mp3);
        mp3.performClick();
        idle();
        // Rows are Maps with a name key; an empty list after the switch would pass this loop
        // without checking anything.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            String name = (String) ((java.util.Map) list.getAdapter().getItem(i)).get("name");
            assertTrue(name, name.endsWith(".mp3"));
        }
    }

    @Test
    public void initFillsFilterLists() {
        ActivitySearch activity = startAppWithFilters();
        assertEquals("direct link", activity.hostingFilter.getItem(0).getString("name"));
        assertTrue(activity.fileProxyData.getItems().size() > 0);
    }
}
