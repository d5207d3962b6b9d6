/*
 * Exercises search through the running activity's widgets: helpers open the search box, type,
 * press search, then wait until SearchResultsFragment has a list and is not loading more before
 * reading adapter rows by their name key. filters, choose and apply open the filter panel, tick
 * dialog rows and run the search again; filter state carries from one apply to the next until
 * Reset or Clear all. The connection-error tests count requests made while the API is down and
 * check which dialogs ConnectionErrorHandler shows and how often it calls onConfirm.
 */
package com.lannera.generalfiles;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.speech.RecognizerIntent;
import android.view.View;
import android.widget.ListAdapter;

import com.lannera.generalfiles.logging.ConnectionErrorHandler;
import com.lannera.generalfiles.logging.DialogClickListener;
import com.lannera.generalfilesdonate.R;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J5 search, J6 filters, J31 connection errors on the search path. */
public class SearchTest extends AppTest {

    /** Opens the search box with the action-bar icon, types the query and presses the search button. */
    static SearchResultsFragment search(ActivitySearch activity, String query) {
        // search_btn opens the box; the text must be set after it is open and before btn_search
        // sends it.
        activity.findViewById(R.id.search_btn).performClick();
        activity.searchTextView.setText(query);
        activity.findViewById(R.id.btn_search).performClick();
        return waitForResults(activity);
    }

    static SearchResultsFragment waitForResults(ActivitySearch activity) {
        // idle runs first so the fragment created by the click is in place; the local captured
        // next must be that new fragment, not a previous one.
        idle();
        SearchResultsFragment fragment = activity.searchResultsFragment;
        // listView non-null means the fragment's view exists; loadingMore false means the page
        // request has finished.
        waitFor("search reply", () -> fragment.listView != null && !fragment.loadingMore);
        return fragment;
    }

    static String row(SearchResultsFragment fragment, int i) {
        // Adapter items are maps, and the row's file name is stored under "name".
        return (String) ((Map) fragment.adapter.getItem(i)).get("name");
    }

    @Test
    public void voiceQueryIsSearchedPagedAndSaved() {
        // A finger on the screen puts the window in touch mode: no list row is selected.
        InstrumentationRegistry.getInstrumentation().setInTouchMode(true);
        ActivitySearch activity = startAppWithFilters();
        activity.findViewById(R.id.search_btn).performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.custom_search_view).getVisibility());
        activity.findViewById(R.id.btn_voice_search).performClick();
        // The voice button starts a recognizer activity for a result; the test replays its reply
        // with two candidates, and the first, "chapter", fills the box.
        Intent voice = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(RecognizerIntent.ACTION_RECOGNIZE_SPEECH, voice.getAction());
        Intent heard = new Intent().putStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS,
                new ArrayList<>(Arrays.asList("chapter", "chapters")));
        shadowOf(activity).receiveResult(voice, Activity.RESULT_OK, heard);
        assertEquals("chapter", activity.searchTextView.getText().toString());

        activity.findViewById(R.id.btn_search).performClick();
        SearchResultsFragment fragment = waitForResults(activity);
        // A page holds 20 rows: 21 matches give 20 rows, one footer and a toast starting "20 of 21
        // files".
        assertEquals(20, fragment.adapter.getCount());
        assertEquals(1, fragment.listView.getFooterViewsCount());
        assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().startsWith("20 of 21 files"));

        // Scrolling to the footer loads the next page; the last page removes the footer.
        fragment.listView.setSelection(fragment.listView.getCount() - 1);
        // 20 + 1 = 21 rows; loadingMore must also be false so the second page request is done
        // before the rows are read.
        waitFor("second page", () -> fragment.adapter.getCount() == 21 && !fragment.loadingMore);
        assertEquals("chapter21.doc", row(fragment, 20));
        assertEquals(0, fragment.listView.getFooterViewsCount());
        // A tap on the footer as it goes opens nothing.
        fragment.listView.getOnItemClickListener().onItemClick(fragment.listView, fragment.footerView, 21, 0);
        idle();
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("Fileinfo"));

        // The query is offered as a suggestion the next time the search box opens.
        activity.findViewById(R.id.search_btn).performClick();
        ListAdapter suggestions = activity.searchTextView.getAdapter();
        assertEquals(1, suggestions.getCount());
        assertEquals("chapter", suggestions.getItem(0));
    }

    /** Opens the filter panel with the action-bar button; returns its root view. */
    static View filters(ActivitySearch activity) {
        // idle lets the panel appear before its buttons are used.
        activity.findViewById(R.id.bt_filters).performClick();
        idle();
        // The panel is reached through the window's root view found from directLinksButton,
        // because Apply and Reset are looked up there.
        return activity.directLinksButton.getRootView();
    }

    /** Ticks the given rows of the dialog the button opened and presses OK. */
    static void choose(View button, int... rows) {
        button.performClick();
        idle();
        // Each button opens an AlertDialog with a row list; clickOnItem toggles each listed row,
        // and nothing applies until OK is pressed.
        AlertDialog dialog = latestAlert();
        for (int row : rows) {
            shadowOf(dialog).clickOnItem(row);
        }
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    /** Presses Apply in the panel; returns the names the new result list shows. */
    static List<String> apply(ActivitySearch activity, View panel) {
        // Apply runs a new search, so the list is read from the fragment that waitForResults picks
        // up afterwards.
        panel.findViewById(R.id.bt_apply_filters).performClick();
        SearchResultsFragment fragment = waitForResults(activity);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < fragment.adapter.getCount(); i++) {
            names.add(row(fragment, i));
        }
        return names;
    }

    @Test
    public void eachFilterChangesTheSearch() {
        ActivitySearch activity = startAppWithFilters();
        // Direct links only is on by default.
        SearchResultsFragment first = search(activity, "video");
        assertEquals("clip.3gp", row(first, 0));
        assertEquals("demo.avi", row(first, 1));
        assertEquals(2, first.adapter.getCount());

        View panel = filters(activity);
        // Toggling row 0 turns direct links off, with a toast, and all 5 files show after Apply.
        choose(activity.directLinksButton, 0);
        assertEquals(activity.getString(R.string.filters_direct_flag_disabled), ShadowToast.getTextOfLatestToast());
        assertEquals(Arrays.asList("clip.3gp", "holiday.video.part1.rar", "holiday.video.part2.rar", "funny.cat.3gp", "demo.avi"),
                apply(activity, panel));

        panel = filters(activity);
        assertTrue(activity.hostingsButton.isEnabled());
        // With direct links off the hostings button is enabled; ticking row 1 leaves 3 files.
        choose(activity.hostingsButton, 1);
        assertEquals(Arrays.asList("holiday.video.part1.rar", "holiday.video.part2.rar", "funny.cat.3gp"), apply(activity, panel));

        panel = filters(activity);
        // Filters stack: the type in row 2 on top of the hosting leaves one file.
        choose(activity.typesButton, 2);
        assertEquals(Arrays.asList("funny.cat.3gp"), apply(activity, panel));

        panel = filters(activity);
        panel.findViewById(R.id.bt_reset).performClick();
        // Reset clears every filter, so all 5 files come back.
        assertEquals(5, apply(activity, panel).size());

        panel = filters(activity);
        choose(activity.dateButton, 2);
        assertEquals(Arrays.asList("clip.3gp", "demo.avi"), apply(activity, panel));

        panel = filters(activity);
        // Row 6 of the sort dialog reverses the name order, shown later as "Name, Z to A".
        choose(activity.sortButton, 6);
        assertEquals(Arrays.asList("demo.avi", "clip.3gp"), apply(activity, panel));

        panel = filters(activity);
        choose(activity.sizeButton, 2);
        // The size filter in row 2 matches nothing; the empty view then lists every active filter,
        // and date and sort, set earlier, are still among them.
        assertEquals(0, apply(activity, panel).size());
        String shown = texts(activity.searchResultsFragment.getView().findViewById(R.id.empty_result_view));
        assertTrue(shown, shown.contains(activity.getString(R.string.filter_by_size_on)));
        assertTrue(shown, shown.contains(activity.getString(R.string.filter_by_date_on)));
        assertTrue(shown, shown.contains("Name, Z to A"));
    }

    @Test
    public void backToEarlierResultsSearchesWithTheTypesTickedNow() {
        ActivitySearch activity = startAppWithFilters();
        search(activity, "video");
        View panel = filters(activity);
        choose(activity.directLinksButton, 0);
        // Rows 0, 1 and 2 of the types dialog are all toggled, leaving three files.
        choose(activity.typesButton, 0, 1, 2);
        assertEquals(Arrays.asList("clip.3gp", "funny.cat.3gp", "demo.avi"), apply(activity, panel));
        SearchResultsFragment videos = activity.searchResultsFragment;
        // Audio and Video unticked: Text alone, and no Text file matches.
        panel = filters(activity);
        choose(activity.typesButton, 1, 2);
        assertEquals(0, apply(activity, panel).size());
        // Going back shows the earlier fragment, which searches again with the types ticked now,
        // so its list empties too.
        MenuTest.back(activity);
        // The wait is on the earlier fragment kept in videos, not on
        // activity.searchResultsFragment.
        waitFor("earlier results searched again", () -> videos.getView() != null && !videos.loadingMore);
        assertEquals(0, videos.adapter.getCount());
    }

    /** Opens the dialog the button opened before and presses Clear all; the dialog comes back, and is closed. */
    static void clearAll(View button) {
        button.performClick();
        idle();
        // Clear all shows the dialog again instead of closing it, so the new latestAlert is
        // dismissed to leave the panel usable.
        latestAlert().getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        idle();
        latestAlert().dismiss();
    }

    @Test
    public void clearAllTurnsEachFilterOff() {
        ActivitySearch activity = startAppWithFilters();
        search(activity, "video");
        View panel = filters(activity);
        clearAll(activity.directLinksButton);
        // hostings and types each get one tick first so their Clear all has something to undo.
        choose(activity.hostingsButton, 1);
        clearAll(activity.hostingsButton);
        choose(activity.typesButton, 2);
        clearAll(activity.typesButton);
        assertEquals(5, apply(activity, panel).size());
        String summary = ShadowToast.getTextOfLatestToast();
        assertTrue(summary, summary.startsWith("5 of 5 files"));
        // Once cleared, none of the three "on" strings may appear in the summary toast.
        for (int on : new int[] {R.string.filter_direct_links_only_on, R.string.filter_by_hostings_on, R.string.filter_by_type_on}) {
            assertFalse(summary, summary.contains(activity.getString(on)));
        }
    }

    static long shown(String title) {
        // String.valueOf lets equals compare against a string even when a dialog has no title;
        // only dialogs still showing are counted.
        return ShadowDialog.getShownDialogs().stream().filter(d -> d instanceof AlertDialog && d.isShowing()
                && title.equals(String.valueOf(shadowOf((AlertDialog) d).getTitle()))).count();
    }

    @Test
    public void failedSearchesRetrySilentlyThenTheFifthAsksTheUser() throws Exception {
        ActivitySearch activity = startAppWithFilters();
        String title = activity.getString(R.string.cant_receive_data);
        // withApiDown returns how many search requests reached the failing API: four silent
        // retries and the fifth that shows the dialog make 5.
        int searches = withApiDown("search", () -> {
            activity.findViewById(R.id.search_btn).performClick();
            activity.searchTextView.setText("mp3");
            activity.findViewById(R.id.btn_search).performClick();
            waitFor("can't-receive dialog", () -> shown(title) > 0);
        });
        assertEquals(5, searches);
        assertEquals(1, shown(title));
        // The server is back: Retry runs the search again.
        latestAlert().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        SearchResultsFragment fragment = waitForResults(activity);
        assertEquals(4, fragment.adapter.getCount());
    }

    @Test
    public void errorHandlerCountsFromTheLastSuccessAndAsksAtOnceWhenOffline() {
        ActivitySearch activity = startApp();
        AtomicInteger retries = new AtomicInteger();
        // onConfirm is counted to see how often the handler asks for a retry by itself.
        ConnectionErrorHandler handler = new ConnectionErrorHandler(activity, new DialogClickListener() {
            @Override
            public void onConfirm() {
                retries.incrementAndGet();
            }
        });
        String cantReceive = activity.getString(R.string.cant_receive_data);
        // Three failures, then a success: the fifth failure after the success is the one that asks.
        for (int i = 0; i < 3; i++) {
            // Each event 2 below the limit calls onConfirm without a dialog: 3 calls here.
            handler.handleEvent(2);
        }
        // resetCount starts the count again, so the 3 earlier failures no longer count toward the
        // dialog.
        handler.resetCount();
        for (int i = 0; i < 4; i++) {
            handler.handleEvent(2);
        }
        // 3 + 4 = 7 silent retries and still no dialog; the next failure is the fifth since the
        // reset.
        assertEquals(7, retries.get());
        assertEquals(0, shown(cantReceive));
        // The fifth failure shows the dialog and does not call onConfirm.
        handler.handleEvent(2);
        assertEquals(1, shown(cantReceive));

        // After events 3 and 1 exactly one no-internet dialog is showing and onConfirm stays at 7.
        handler.handleEvent(3);
        handler.handleEvent(1);
        assertEquals(1, shown(activity.getString(R.string.no_internet_connection)));
        assertEquals(7, retries.get());
    }

    @Test
    public void emptyAndBlankQueriesAreRefusedAndAnyWordsResendsTheQuery() {
        ActivitySearch activity = startAppWithFilters();
        activity.findViewById(R.id.search_btn).performClick();
        // Pressing search with an empty box shows the empty_string alert and creates no results
        // fragment.
        activity.findViewById(R.id.btn_search).performClick();
        idle();
        assertEquals(activity.getString(R.string.empty_string), shadowOf(latestAlert()).getMessage().toString());
        assertNull(activity.searchResultsFragment);

        // Blanks pass the box's check but not the request's: the wrong-query dialog, no more pages.
        SearchResultsFragment blank = search(activity, "   ");
        assertEquals(activity.getString(R.string.wrong_query_string), shadowOf(latestAlert()).getMessage().toString());
        // The refused request leaves no footer, so no further page is asked for.
        assertEquals(0, blank.listView.getFooterViewsCount());

        // No file has both words; the any-words button sends the same query as any_words.
        SearchResultsFragment fragment = search(activity, "sunset lecture");
        View empty = fragment.getView().findViewById(R.id.empty_result_view);
        assertEquals(View.VISIBLE, empty.getVisibility());
        assertTrue(texts(empty).contains("Query: sunset lecture"));
        // The empty view hides and the list shows both files, each holding one of the two words.
        empty.findViewById(R.id.any_words).performClick();
        waitFor("any-words reply", () -> !fragment.loadingMore);
        assertEquals(View.GONE, empty.getVisibility());
        assertEquals(View.VISIBLE, fragment.listView.getVisibility());
        assertEquals(2, fragment.adapter.getCount());
        assertEquals("sunset.photo.jpg", row(fragment, 0));
        assertEquals("lecture.notes.txt", row(fragment, 1));
    }
}
