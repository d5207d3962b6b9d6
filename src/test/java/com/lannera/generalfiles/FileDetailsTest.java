/*
 * Checks the file-details screen against the local test server: details opened from a start-page
 * or search row, the volumes list of a multi-part archive, the captcha that gates a download, and
 * the share and open buttons. The static helpers tap, details, text and fromSearch form the path
 * most tests take: run a search, tap the row by its name, then wait until the Fileinfo fragment
 * shows that name and return its view. They are package-visible, so other test classes reuse them.
 * Results are read from view text, adapter rows, intents captured by startedActivity and
 * LocalServer events.
 */
package com.lannera.generalfiles;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.lannera.generalfiles.data.FileData;
import com.lannera.generalfilesdonate.R;

import org.junit.Test;
import org.robolectric.util.ReflectionHelpers;

import java.util.Map;

import localserver.LocalServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J7 file details, J8 volumes, J10 captcha, J16 share and open links. */
public class FileDetailsTest extends AppTest {

    /** Taps the row showing this name in the list. */
    static void tap(ListView list, String name) {
        // The adapter may be missing or empty just after start, so the scan waits for at least one
        // row; it then clicks the first row whose map has exactly this name and idles so the
        // click's queued work runs.
        waitFor("rows", () -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object row = list.getAdapter().getItem(i);
            // Rows that are not maps are skipped instead of cast.
            if (row instanceof Map && name.equals(((Map) row).get("name"))) {
                list.performItemClick(null, i, list.getAdapter().getItemId(i));
                idle();
                return;
            }
        }
        // Fails with the missing name when no row matches, so nothing is tapped silently.
        throw new AssertionError(name + " not listed");
    }

    /** The file-details screen on top, once it shows this name. */
    static View details(ActivitySearch activity, String name) {
        // Matching the shown name, not just the fragment's presence, keeps a details screen still
        // showing an earlier file from passing, as when a volume's details open over its
        // archive's.
        waitFor("details of " + name, () -> {
            FileDetailFragment fragment = (FileDetailFragment) activity.getSupportFragmentManager().findFragmentByTag("Fileinfo");
            return fragment != null && fragment.getView() != null
                    && name.equals(text(fragment.getView(), R.id.TextFileName));
        });
        // The fragment is looked up again by tag after the wait, because the reference found in
        // the condition stays inside the lambda.
        return activity.getSupportFragmentManager().findFragmentByTag("Fileinfo").getView();
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    static View fromSearch(ActivitySearch activity, String query, String name) {
        SearchTest.search(activity, query);
        tap(activity.searchResultsFragment.listView, name);
        return details(activity, name);
    }
    /**
     * The stored vote of -1 for 1003 must read 0 once the details open, and the screen must show
     * the host, size, type, download count, description, report total and icons from the server's
     * row.
     */
    @Test
    public void startPageRowShowsTheFileDetails() {
        ActivitySearch activity = startAppWithFilters();
        // A negative stored vote counts as no vote yet.
        FileData stored = new FileData();
        stored.setValue("d_id", "1003");
        stored.setValue("voted", -1);
        db().saveMap(stored);
        tap(activity.findViewById(R.id.lvSimple), "movie.avi");
        View root = details(activity, "movie.avi");
        assertEquals(Integer.valueOf(0), db().getMap("1003").getInt("voted"));
        assertEquals("filehost.example", text(root, R.id.TextFileHosting));
        assertEquals("2 Mb", text(root, R.id.TextFileSize));
        assertEquals("Video", text(root, R.id.TextFileType));
        assertEquals("22", text(root, R.id.TextFileDownloads));
        assertEquals("Movie trailer", text(root, R.id.TextFileDesc));
        // good=4 and virus_free=1: their icons show, the total is 5.
        assertEquals("5", text(root, R.id.TextFileReports));
        assertEquals(View.VISIBLE, root.findViewById(R.id.good_block).getVisibility());
        assertEquals(View.VISIBLE, root.findViewById(R.id.virus_free_block).getVisibility());
        assertEquals(View.GONE, root.findViewById(R.id.broken_block).getVisibility());
        assertEquals(View.GONE, root.findViewById(R.id.button_volumes).getVisibility());
        // Not a direct-download hosting: the button says where the file comes from.
        assertEquals(activity.getString(R.string.button_file_download_from_fh), text(root, R.id.Button02));
    }

    /**
     * Part1 of a two-part archive shows the volumes button. The Volumes fragment must list both
     * parts, with part2 sized 768 Kb, and tapping part2 must open its own details, which also
     * offer volumes.
     */
    @Test
    public void volumesButtonListsThePartsAndAPartOpensItsDetails() {
        ActivitySearch activity = startAppWithFilters();
        tap(activity.findViewById(R.id.lvSimple), "holiday.video.part1.rar");
        View root = details(activity, "holiday.video.part1.rar");
        root.findViewById(R.id.button_volumes).performClick();
        idle();
        View volumes = activity.getSupportFragmentManager().findFragmentByTag("Volumes").getView();
        assertEquals("File holiday.video.part1.rar", text(volumes, R.id.TextFileName));
        ListView parts = volumes.findViewById(R.id.lvSimple);
        // The part list fills after the fragment appears, so the test waits for both rows before
        // reading row 1.
        waitFor("volumes", () -> parts.getAdapter().getCount() == 2);
        assertEquals("holiday.video.part2.rar", ((Map) parts.getAdapter().getItem(1)).get("name"));
        assertEquals("768 Kb", ((Map) parts.getAdapter().getItem(1)).get("size_formated"));

        tap(parts, "holiday.video.part2.rar");
        View part = details(activity, "holiday.video.part2.rar");
        assertEquals("768 Kb", text(part, R.id.TextFileSize));
        assertEquals(View.VISIBLE, part.findViewById(R.id.button_volumes).getVisibility());
    }

    /** The captcha_id of the challenge this dialog's OK button answers. */
    static String captchaId(AlertDialog dialog) {
        // Reaches the positive button's Message inside AlertDialog's private mAlert by reflection;
        // its obj is the CaptchaSubmitListener, whose captchaData holds the captcha_id this OK
        // click answers, so the helper depends on those private field names.
        Message ok = ReflectionHelpers.getField(ReflectionHelpers.getField(dialog, "mAlert"), "mButtonPositiveMessage");
        return ((CaptchaSubmitListener) ok.obj).captchaData.getString("captcha_id");
    }

    /** Types the text into the captcha dialog and presses OK. */
    static void answer(AlertDialog dialog, String text) {
        ((EditText) dialog.findViewById(R.id.captcha_text)).setText(text);
        // Pressing OK hands the typed text to the listener whose captcha id captchaId reads.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    /**
     * Download on the rare.track.mp3 result must first show one captcha dialog with an image. A
     * wrong answer must bring a dialog with a different captcha_id. LocalServer's answer for that
     * new id must then start ActivityDownload with the file's URL, name and id 1005, and a
     * write_to_history event must be logged.
     */
    @Test
    public void captchaMustBeSolvedBeforeTheDownloadStarts() {
        ActivitySearch activity = startAppWithFilters();
        View root = fromSearch(activity, "rare", "rare.track.mp3");
        root.findViewById(R.id.Button02).performClick();
        String title = activity.getString(R.string.captcha_title);
        waitFor("captcha", () -> SearchTest.shown(title) == 1);
        assertNotNull(((ImageView) latestAlert().findViewById(R.id.captcha_img)).getDrawable());
        String first = captchaId(latestAlert());
        answer(latestAlert(), "wrong");
        // A wrong answer brings a new picture; the right one lets the download go on.
        waitFor("second captcha", () -> SearchTest.shown(title) == 1 && !first.equals(captchaId(latestAlert())));
        // The answer is looked up for the id of the dialog now on top, so it matches the second
        // challenge and not the first.
        answer(latestAlert(), LocalServer.captchaAnswer(captchaId(latestAlert())));

        Intent download = startedActivity(activity);
        assertEquals(ActivityDownload.class.getName(), download.getComponent().getClassName());
        assertEquals("http://files.example:4180/files/1005/rare.track.mp3", download.getStringExtra("url"));
        assertEquals("rare.track.mp3", download.getStringExtra("name"));
        assertEquals("1005", download.getStringExtra("file_id"));
        waitFor("history", () -> LocalServer.events().stream().anyMatch(e -> e.endsWith("write_to_history id=1005")));
    }

    /**
     * Share must wrap an ACTION_SEND with the file's page link and name in a chooser. Open on site
     * must view the same page link, and open on web must view the direct file link the server
     * returns.
     */
    @Test
    public void shareAndOpenButtonsHandTheLinksToOtherApps() {
        ActivitySearch activity = startAppWithFilters();
        View root = fromSearch(activity, "song", "song.mp3");

        root.findViewById(R.id.share_link).performClick();
        Intent chooser = startedActivity(activity);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("http://www.sharesite.example/download/1001", send.getStringExtra(Intent.EXTRA_TEXT));
        assertEquals("song.mp3", send.getStringExtra(Intent.EXTRA_SUBJECT));

        root.findViewById(R.id.open_on_site).performClick();
        Intent site = startedActivity(activity);
        assertEquals(Intent.ACTION_VIEW, site.getAction());
        assertEquals("http://www.sharesite.example/download/1001", site.getDataString());

        // Open on web asks the server for the link first.
        root.findViewById(R.id.open_on_web).performClick();
        Intent web = startedActivity(activity);
        assertEquals(Intent.ACTION_VIEW, web.getAction());
        assertEquals("http://files.example:4180/files/1001/song.mp3", web.getDataString());
    }
}
