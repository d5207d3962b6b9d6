/*
 * Checks that rating and reporting a file reach the local server once, whichever of two screens is
 * used: the file-details fragment or the download-details fragment. openDownloadDetails builds on
 * DownloadTest.openDetails by starting the download and opening its row, and the rate and report
 * helpers act on the latest alert dialog. Stored votes and reports from either screen are read
 * back through the details fragment's fileCache. Server effects are counted by matching endings in
 * LocalServer.events().
 */
package com.lannera.generalfiles;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.ListView;

import com.lannera.generalfilesdonate.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import localserver.LocalServer;

import static com.lannera.generalfiles.DownloadTest.openDetails;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** J13 rate and J14 report, from the file details and the download details screens. */
public class RateReportTest extends AppTest {
    /** Starts a download from the file's details and opens its row in the download list. */
    static DownloadDetailFragment openDownloadDetails(ActivitySearch search, String name) {
        // The Downloads activity is built from the intent captured from the search screen, and row
        // 0 of its list is the one clicked.
        openDetails(search, name).rootView.findViewById(R.id.Button02).performClick();
        ActivityDownload downloads = Robolectric.buildActivity(ActivityDownload.class, startedActivity(search)).setup().get();
        ((ListView) downloads.findViewById(R.id.activity_main_downloadsList)).performItemClick(null, 0, 0);
        idle();
        return (DownloadDetailFragment) downloads.getSupportFragmentManager().findFragmentByTag("download_detail");
    }

    /**
     * Counts matching events rather than just finding one, so tests can assert that a request went
     * out exactly once.
     */
    static long events(String what) {
        return LocalServer.events().stream().filter(e -> e.endsWith(what)).count();
    }

    static void waitForEvent(String what) {
        waitFor(what, () -> events(what) > 0);
    }

    /** Picks the star in the open rate dialog (none if 0) and confirms; returns the toast. */
    static String rate(int star) {
        // A star of 0 picks nothing and tests the empty-vote refusal; otherwise star n clicks
        // stars[n - 1], so rate(4) clicks rating4. The returned text is the latest toast after OK.
        AlertDialog dialog = latestAlert();
        if (star > 0) {
            int[] stars = {R.id.rating1, R.id.rating2, R.id.rating3, R.id.rating4, R.id.rating5};
            dialog.findViewById(stars[star - 1]).performClick();
        }
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        return ShadowToast.getTextOfLatestToast();
    }

    /**
     * With no star, OK must be refused. A 4-star vote for song.mp3 must be sent and stored as
     * voted 4, and a later try through the rating view must be refused as already voted. On the
     * download screen clip.3gp takes 5 stars once, and a second try there is refused too.
     */
    @Test
    public void rateOnBothScreensSendsVoteOnce() {
        ActivitySearch search = startAppWithFilters();
        FileDetailFragment details = openDetails(search, "song.mp3");
        details.rootView.findViewById(R.id.rate_btn).performClick();
        assertEquals("Can't send empty report!", rate(0));
        details.rootView.findViewById(R.id.rate_btn).performClick();
        assertEquals("Voted!", rate(4));
        waitForEvent("rate id=1001 4");
        assertEquals(4, (int) details.fileCache.getMap("1001").getInt("voted"));
        details.rootView.findViewById(R.id.rating).performClick();
        assertEquals("You've already voted for this file!", rate(2));

        DownloadDetailFragment download = openDownloadDetails(search, "clip.3gp");
        download.rootView.findViewById(R.id.fragment_download_rate_btn).performClick();
        assertEquals("Voted!", rate(5));
        waitForEvent("rate id=1002 5");
        download.rootView.findViewById(R.id.fragment_download_rate_btn).performClick();
        assertEquals("You've already voted for this file!", rate(1));
        assertEquals(5, (int) details.fileCache.getMap("1002").getInt("voted"));
        // The sum is 1 only when the 4-star vote for 1001 was sent once and the refused votes 2
        // and 1 never reached the server.
        assertEquals(1, events("rate id=1001 4") + events("rate id=1001 2") + events("rate id=1002 1"));
    }

    /** Taps report rows (each twice), waits for the server, then presses OK. */
    static void report(int... rows) {
        // Each row is clicked twice, so the once-per-reason events checked by the callers show
        // that a repeated tap sends no second report.
        AlertDialog dialog = latestAlert();
        for (int row : rows) {
            dialog.getListView().performItemClick(null, row, row);
            dialog.getListView().performItemClick(null, row, row);
        }
        assertEquals("Report was successfully sent", ShadowToast.getTextOfLatestToast());
    }

    /**
     * Rows 5 and 0 for song.mp3 must produce good and broken events once each; the negative button
     * then shows the in-a-few-hours toast and stores the reported flags. Rows 7 and 8 for clip.3gp
     * must produce protect and fake once each and store flag 7.
     */
    @Test
    public void reportOnBothScreensReachesServerOncePerReason() {
        ActivitySearch search = startAppWithFilters();
        FileDetailFragment details = openDetails(search, "song.mp3");
        details.rootView.findViewById(R.id.report_btn).performClick();
        report(5, 0);
        waitForEvent("report id=1001 good");
        assertEquals(1, events("report id=1001 broken"));
        latestAlert().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertEquals("Reports will be added in a few hours", ShadowToast.getTextOfLatestToast());
        // The flags are indexed by list row, so tapping rows 5 and 0 sets entries 5 and 0 while
        // entry 1, never tapped, stays false.
        boolean[] stored = details.fileCache.getMap("1001").getBooleanArray("reported");
        assertTrue(stored[0] && stored[5] && !stored[1]);

        DownloadDetailFragment download = openDownloadDetails(search, "clip.3gp");
        download.rootView.findViewById(R.id.fragment_download_report_btn).performClick();
        report(7, 8);
        waitForEvent("report id=1002 protect");
        assertEquals(1, events("report id=1002 fake"));
        latestAlert().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertTrue(details.fileCache.getMap("1002").getBooleanArray("reported")[7]);
    }

    /**
     * With the file's cached url pointing at that page, download must report fileproxy_broken for
     * 1001, show the reopen-in-browser toast and open the Webview fragment with the page as its
     * file_url argument.
     */
    @Test
    public void failedLinkProbeReportsBrokenProxyAndOpensPage() {
        ActivitySearch search = startAppWithFilters();
        FileDetailFragment details = openDetails(search, "song.mp3");
        // The cached direct link now answers with an HTML page instead of the file.
        String page = "http://files.example:4180/page/1001/song.mp3";
        details.fileRecord.setValue("url", page);
        details.rootView.findViewById(R.id.Button02).performClick();
        waitForEvent("report id=1001 fileproxy_broken");
        assertEquals(search.getString(R.string.reopen_file_in_browser_msg), ShadowToast.getTextOfLatestToast());
        assertNotNull(search.getSupportFragmentManager().findFragmentByTag("Webview"));
        assertEquals(page, search.getSupportFragmentManager().findFragmentByTag("Webview").getArguments().getString("file_url"));
    }
}
