package com.lannera.generalfiles;

import android.app.Activity;
import android.content.Intent;
import android.speech.RecognizerIntent;
import android.view.View;
import android.widget.ListAdapter;

import com.lannera.generalfilesdonate.R;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J5 search, J6 filters, J31 connection errors on the search path. */
public class SearchTest extends AppTest {

    /** Opens the search box with the action-bar icon, types the query and presses the search button. */
    static SearchResultsFragment search(ActivitySearch activity, String query) {
        activity.findViewById(R.id.search_btn).performClick();
        activity.searchTextView.setText(query);
        activity.findViewById(R.id.btn_search).performClick();
        return waitForResults(activity);
    }

    static SearchResultsFragment waitForResults(ActivitySearch activity) {
        idle();
        SearchResultsFragment fragment = activity.searchResultsFragment;
        waitFor("search reply", () -> fragment.listView != null && !fragment.loadingMore);
        return fragment;
    }

    static String row(SearchResultsFragment fragment, int i) {
        return (String) ((java.util.Map) fragment.adapter.getItem(i)).get("name");
    }

    @Test
    public void voiceQueryIsSearchedPagedAndSaved() {
        // A finger on the screen puts the window in touch mode: no list row is selected.
        InstrumentationRegistry.getInstrumentation().setInTouchMode(true);
        ActivitySearch activity = startAppWithFilters();
        activity.findViewById(R.id.search_btn).performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.custom_search_view).getVisibility());
        activity.findViewById(R.id.btn_voice_search).performClick();
        Intent voice = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(RecognizerIntent.ACTION_RECOGNIZE_SPEECH, voice.getAction());
        Intent heard = new Intent().putStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS,
                new ArrayList<>(Arrays.asList("chapter", "chapters")));
        shadowOf(activity).receiveResult(voice, Activity.RESULT_OK, heard);
        assertEquals("chapter", activity.searchTextView.getText().toString());

        activity.findViewById(R.id.btn_search).performClick();
        SearchResultsFragment fragment = waitForResults(activity);
        assertEquals(20, fragment.adapter.getCount());
        assertEquals(1, fragment.listView.getFooterViewsCount());
        assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().startsWith("20"));

        // Scrolling to the footer loads the next page; the last page removes the footer.
        fragment.listView.setSelection(fragment.listView.getCount() - 1);
        waitFor("second page", () -> fragment.adapter.getCount() == 21 && !fragment.loadingMore);
        assertEquals("chapter21.doc", row(fragment, 20));
        assertEquals(0, fragment.listView.getFooterViewsCount());

        // The query is offered as a suggestion the next time the search box opens.
        activity.findViewById(R.id.search_btn).performClick();
        ListAdapter suggestions = activity.searchTextView.getAdapter();
        assertEquals(1, suggestions.getCount());
        assertEquals("chapter", suggestions.getItem(0));
    }

    @Test
    public void emptyAndBlankQueriesAreRefusedAndAnyWordsResendsTheQuery() {
        ActivitySearch activity = startAppWithFilters();
        activity.findViewById(R.id.search_btn).performClick();
        activity.findViewById(R.id.btn_search).performClick();
        idle();
        assertEquals(activity.getString(R.string.empty_string), shadowOf(latestAlert()).getMessage().toString());
        assertNull(activity.searchResultsFragment);

        // Blanks pass the box's check but not the request's: the wrong-query dialog, no more pages.
        SearchResultsFragment blank = search(activity, "   ");
        assertEquals(activity.getString(R.string.wrong_query_string), shadowOf(latestAlert()).getMessage().toString());
        assertEquals(0, blank.listView.getFooterViewsCount());

        // No file has both words; the any-words button sends the same query as any_words.
        SearchResultsFragment fragment = search(activity, "sunset lecture");
        View empty = fragment.getView().findViewById(R.id.empty_result_view);
        assertEquals(View.VISIBLE, empty.getVisibility());
        assertTrue(texts(empty).contains("Query: sunset lecture"));
        empty.findViewById(R.id.any_words).performClick();
        waitFor("any-words reply", () -> !fragment.loadingMore);
        assertEquals(View.GONE, empty.getVisibility());
        assertEquals(View.VISIBLE, fragment.listView.getVisibility());
        assertEquals(2, fragment.adapter.getCount());
        assertEquals("sunset.photo.jpg", row(fragment, 0));
        assertEquals("lecture.notes.txt", row(fragment, 1));
    }
}
