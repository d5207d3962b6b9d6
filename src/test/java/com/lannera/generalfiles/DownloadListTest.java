/*
 * Robolectric tests for the download service, the download list screen and adding links, run
 * against the local file server. The tests act as the system for DownloaderService: deliver takes
 * the next service Intent the app sent and passes it to one service instance with a rising
 * startId, so each start, pause, resume or stop the UI requests needs its own deliver call.
 * Progress is read from the DownloadItem objects held by the list adapter, which the service
 * updates from DownloadThread threads. After every test, the tests wait until those threads are
 * gone so that no download runs into the next test. Notifications, dialogs and toasts are read
 * through Robolectric shadows.
 */
package com.lannera.generalfiles;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.lannera.generalfiles.data.FileData;
import com.lannera.generalfiles.database.FileDatabase;
import com.lannera.generalfiles.filelist.DownloadItem;
import com.lannera.generalfiles.filelist.FileEntry;
import com.lannera.generalfilesdonate.R;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import static com.lannera.generalfiles.DownloadTest.FILES;
import static com.lannera.generalfiles.DownloadTest.serverBytes;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J18 download service, J19 download list, J20 add a link. */
public class DownloadListTest extends AppTest {
    /**
     * Created on the first deliver and reused by later ones, so one service instance sees every
     * command in a test; JUnit builds a new test object per test, so it starts out null.
     */
    private DownloaderService service;
    /**
     * Last startId given to onStartCommand; deliver increments it before each call, so the ids run
     * 1, 2, 3.
     */
    private int startId;
    /** ActivityDownload opened as ActivitySearch.openDownload opens it for a catalogue file. */
    static ActivityDownload openDownload(String url, String name, String fileId, String typeId) {
        // The extras use the keys ActivityDownload reads for a catalogue file; empty strings, as
        // sortDialogOrdersListAndIsKept passes, open the list with no new item.
        Intent intent = new Intent(app(), ActivityDownload.class);
        intent.putExtra("url", url);
        intent.putExtra("name", name);
        intent.putExtra("file_id", fileId);
        intent.putExtra("type_id", typeId);
        return Robolectric.buildActivity(ActivityDownload.class, intent).setup().get();
    }

    /** Hands the service the next Intent the app sent it, as the system does. */
    void deliver() {
        Intent intent = shadowOf(app()).getNextStartedService();
        // Fails when the app has sent no service start since the last deliver.
        assertTrue("no service start", intent != null);
        if (service == null) {
            // buildService with create runs onCreate only; onStartCommand is then called by hand.
            service = Robolectric.buildService(DownloaderService.class, intent).create().get();
        }
        service.onStartCommand(intent, 0, ++startId);
    }

    static ListView list(ActivityDownload activity) {
        return activity.findViewById(R.id.activity_main_downloadsList);
    }

    /** A freshly drawn row of the list, with its buttons wired as the adapter wires them. */
    static View row(ActivityDownload activity, int position) {
        ListView list = list(activity);
        // Passing null for convertView makes the adapter build a new row, so the view reflects the
        // item's state now rather than that of a recycled row.
        return list.getAdapter().getView(position, null, list);
    }

    static String notification(int id, String field) {
        NotificationManager manager = (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = shadowOf(manager).getNotification(id);
        // Null when no notification has that id; otherwise the extra is made a String with + "",
        // which gives "null" if the field is missing.
        return notification == null ? null : notification.extras.getCharSequence(field) + "";
    }

    /** Waits until every download thread has ended and the service has let go of it. */
    static void waitForThreads() {
        // Threads are matched by class, so any DownloadThread still alive anywhere in the JVM
        // keeps this waiting, up to waitFor's 20 seconds.
        waitFor("download threads to end", () -> Thread.getAllStackTraces().keySet().stream().noneMatch(t -> t instanceof DownloadThread));
    }

    @After
    public void noDownloadOutlivesItsTest() {
        // Runs after each test, so a download started there cannot write files or post messages
        // while the next test runs.
        waitForThreads();
    }

    @Test
    public void pauseThenResumeContinuesFileWithRange() throws Exception {
        // The delay parameter slows the server's reply, so the download is still running when the
        // test acts on it.
        String url = FILES + "1002/clip.3gp?delay=30";
        ActivityDownload downloads = openDownload(url, "clip.3gp", "1002", "3");
        DownloadItem item = (DownloadItem) list(downloads).getAdapter().getItem(0);
        // Delivers the start the list sent when the item was added.
        deliver();
        waitFor("first bytes", () -> item.getDownloaded() > 0);
        // The notification with id 8365 shows the running file's name while it downloads, and it
        // is gone once the download ends, as the last check below shows.
        assertEquals("clip.3gp", notification(8365, Notification.EXTRA_TITLE));
        row(downloads, 0).findViewById(R.id.listview_item_files_button_pause).performClick();
        deliver();
        // Waiting on isActive is the signal that the pause was handled; the assertion after the
        // threads end then checks isPaused.
        waitFor("pause", () -> item.isActive());
        waitForThreads();
        assertTrue(item.isPaused() && !item.isFinished());
        File file = new File(item.getSavePath(), "clip.3gp");
        // The bytes on disk equal the downloaded count, and the file is shorter than its full
        // 1572864 bytes, so the pause really stopped it midway.
        assertEquals(item.getDownloaded(), file.length());
        assertTrue(file.length() < 1572864);
        assertEquals(app().getString(R.string.stopped_manually), notification(item.getId(), Notification.EXTRA_TEXT));

        // A new row is drawn so that the resume button reflects the paused state.
        View resume = row(downloads, 0).findViewById(R.id.listview_item_files_button_resume);
        assertTrue(resume.isEnabled());
        resume.performClick();
        deliver();
        waitFor("resumed download", item::isFinished);
        waitForThreads();
        // The resumed file must match the server's bytes exactly, with no gap or repeated part
        // where the pause fell.
        assertArrayEquals(serverBytes(url), Files.readAllBytes(file.toPath()));
        assertEquals(app().getString(R.string.downloading_complete), notification(item.getId(), Notification.EXTRA_TEXT));
        // The progress notification is removed once the download completes.
        assertEquals(null, notification(8365, Notification.EXTRA_TITLE));
    }

    @Test
    public void resumeAnsweredWithTheWholeFileStartsItOver() throws Exception {
        // With norange the server answers a resume with the whole file, so the app has to start
        // over instead of appending.
        String url = FILES + "1001/song.mp3?norange";
        File file = new File(Preferences.getAudioPath(app()), "song.mp3");
        file.getParentFile().mkdirs();
        // Writes a 1024-byte partial file that matches the 1024 downloaded bytes the item below
        // records, out of 1048576 in all.
        Files.write(file.toPath(), new byte[1024]);
        DownloadItem paused = new DownloadItem(3, new FileEntry("song.mp3", "1001", new Date(), 1048576), false, url, 1024, false, file.getParent());
        paused.setPaused(true);
        // Saved to the database only, so the list built next loads it as a paused download.
        app().getDatabase().saveFile(paused);
        ActivityDownload downloads = Robolectric.buildActivity(ActivityDownload.class, new Intent(app(), ActivityDownload.class)).setup().get();
        DownloadItem item = (DownloadItem) list(downloads).getAdapter().getItem(0);
        row(downloads, 0).findViewById(R.id.listview_item_files_button_resume).performClick();
        deliver();
        waitFor("download", item::isFinished);
        waitForThreads();
        // Had the whole reply been appended to the 1024 bytes already there, the file would be
        // larger than the server's and this check would fail.
        assertArrayEquals(serverBytes(url), Files.readAllBytes(file.toPath()));
    }

    @Test
    public void connectionResetOnAServerThatCannotResumeIsShownAsAnError() throws Exception {
        // A one-shot raw server: it reads the request, announces 1048576 bytes but sends only
        // 65536, then closes with linger 0, so the close sends a reset.
        try (ServerSocket server = new ServerSocket(0)) {
            new Thread(() -> {
                try (Socket socket = server.accept()) {
                    socket.getInputStream().read(new byte[4096]);
                    socket.getOutputStream().write("HTTP/1.1 200 OK\r\nContent-Length: 1048576\r\n\r\n".getBytes());
                    socket.getOutputStream().write(new byte[65536]);
                    socket.setSoLinger(true, 0);
                } catch (Exception ignored) {
                }
            }).start();
            ActivityDownload downloads = openDownload("http://localhost:" + server.getLocalPort() + "/cut.mp3", "cut.mp3", "1001", "2");
            DownloadItem item = (DownloadItem) list(downloads).getAdapter().getItem(0);
            deliver();
            // The reset must end in the error dialog and an error state, not in a pause waiting to
            // be resumed.
            nextErrorDialog(null);
            assertTrue(item.isError() && !item.isPaused());
        }
    }

    @Test
    public void connectionBackResumesEveryPendingDownload() {
        service = Robolectric.buildService(DownloaderService.class).create().get();
        // Ids 1 to 3 are queued as waiting for the network to return.
        service.pendingIds.addAll(Arrays.asList(1, 2, 3));
        ActivityManager.RunningServiceInfo running = new ActivityManager.RunningServiceInfo();
        running.service = new ComponentName(app(), DownloaderService.class);
        // The shadow ActivityManager lists DownloaderService among the running services, so the
        // receiver sees it as running.
        shadowOf((ActivityManager) app().getSystemService(Context.ACTIVITY_SERVICE)).setServices(Arrays.asList(running));
        // The connectivity broadcast is delivered straight to the receiver, which sends the
        // service a start.
        new ReceiverConnection().onReceive(app(), new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // That start reaches the service, which then sends one resume start per pending id.
        deliver();
        List<Integer> resumed = new ArrayList<>();
        // Drains every further start; each must ask to resume, and the ids must come back in their
        // queued order.
        for (Intent start; (start = shadowOf(app()).getNextStartedService()) != null; ) {
            assertTrue(start.getBooleanExtra("key_resume_download", false));
            resumed.add(start.getIntExtra("key_id", 0));
        }
        assertEquals(Arrays.asList(1, 2, 3), resumed);
    }

    @Test
    public void stopButtonAsksThenStops() {
        ActivityDownload downloads = openDownload(FILES + "1002/clip.3gp?delay=30", "clip.3gp", "1002", "3");
        DownloadItem item = (DownloadItem) list(downloads).getAdapter().getItem(0);
        View row = row(downloads, 0), stop = row.findViewById(R.id.listview_item_files_button_stop);
        // The stop panel is shown on a fresh row even before the service has started the download.
        assertEquals(View.VISIBLE, row.findViewById(R.id.listview_item_files_linearLayoutStopPanel).getVisibility());
        assertTrue(stop.isEnabled());
        stop.performClick();
        AlertDialog confirm = latestAlert();
        assertEquals(app().getString(R.string.really_stop_downloading_file), shadowOf(confirm).getMessage().toString());
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        deliver(); // the start the list sent when the download was added
        deliver(); // the stop
        // The stop is handled once isActive turns true; the item then stays unfinished.
        waitFor("stop", item::isActive);
        assertFalse(item.isFinished());
        // A stopped download leaves its partial file on disk.
        assertTrue(new File(item.getSavePath(), "clip.3gp").length() < 1572864);
    }

    /** Runs the download the app just added (list row 0) to its end. */
    DownloadItem runNewest(ActivityDownload downloads) {
        DownloadItem item = (DownloadItem) list(downloads).getAdapter().getItem(0);
        deliver();
        waitFor("download of " + item.getFile().getName(), item::isFinished);
        // Waits for the thread too, so the next download or file check begins with nothing
        // running.
        waitForThreads();
        return item;
    }

    @Test
    public void existingFileIsSavedUnderNextFreeName() throws Exception {
        String url = FILES + "1001/song.mp3";
        DownloadItem first = runNewest(openDownload(url, "song.mp3", "1001", "2"));
        // Each pass adds the same file again; the first copy gets song(1).mp3 and the second
        // song(2).mp3, the lowest free suffix each time.
        for (String expected : new String[] {"song(1).mp3", "song(2).mp3"}) {
            ActivityDownload again = openDownload(url, "song.mp3", "1001", "2");
            AlertDialog dialog = latestAlert();
            assertEquals(app().getString(R.string.file_in_folder_is_already_exist, "song.mp3", first.getSavePath()), shadowOf(dialog).getMessage().toString());
            // The positive answer keeps the existing file and saves the new one under another
            // name.
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            idle();
            // After the answer no second dialog may appear: the latest dialog must still be the
            // one just answered.
            assertTrue("asked again: " + shadowOf(latestAlert()).getMessage(), dialog == latestAlert());
            DownloadItem copy = runNewest(again);
            assertEquals(expected, copy.getFile().getName());
            assertEquals(first.getSavePath(), copy.getSavePath());
            assertEquals(1048576, new File(copy.getSavePath(), expected).length());
        }
        // The original song.mp3 keeps its full 1048576 bytes through both copies.
        assertEquals(1048576, new File(first.getSavePath(), "song.mp3").length());
    }

    @Test
    public void parallelLimitStopsTheExtraDownload() {
        // pref_max_parallels is stored as a string; "1" allows only one download at a time.
        PreferenceManager.getDefaultSharedPreferences(app()).edit().putString("pref_max_parallels", "1").commit();
        ActivityDownload downloads = openDownload(FILES + "1002/clip.3gp?delay=30", "clip.3gp", "1002", "3");
        DownloadItem running = (DownloadItem) list(downloads).getAdapter().getItem(0);
        deliver();
        waitFor("first bytes", () -> running.getDownloaded() > 0);
        downloads = openDownload(FILES + "1001/song.mp3", "song.mp3", "1001", "2");
        DownloadItem extra = (DownloadItem) list(downloads).getAdapter().getItem(0);
        deliver();
        // The refusal is shown as a toast with the limit filled in.
        assertEquals(app().getString(R.string.max_parallels_downloads, 1), ShadowToast.getTextOfLatestToast());
        waitFor("first download", running::isFinished);
        // Even after the first download completes, the extra item stays unfinished, and its file
        // is at most partly written.
        assertTrue(extra.isActive() && !extra.isFinished());
        assertTrue(new File(extra.getSavePath(), "song.mp3").length() < 1048576);
    }

    static List<String> names(ActivityDownload downloads) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list(downloads).getAdapter().getCount(); i++) {
            names.add(((DownloadItem) list(downloads).getAdapter().getItem(i)).getFile().getName());
        }
        return names;
    }

    /** Picks an entry of the sort dialog. */
    static void sortBy(ActivityDownload downloads, int choice) {
        downloads.findViewById(R.id.buttonSort).performClick();
        latestAlert().getListView().performItemClick(null, choice, choice);
        idle();
    }

    @Test
    public void sortDialogOrdersListAndIsKept() {
        runNewest(openDownload(FILES + "1012/lecture.notes.txt", "lecture.notes.txt", "1012", "1"));
        runNewest(openDownload(FILES + "1002/clip.3gp", "clip.3gp", "1002", "3"));
        runNewest(openDownload(FILES + "1008/user.manual.pdf", "user.manual.pdf", "1008", "4"));
        // Empty extras open the list without adding a download.
        ActivityDownload downloads = openDownload("", "", "", "");
        String a = "clip.3gp", b = "lecture.notes.txt", c = "user.manual.pdf";
        // The dialog's entries: name A-Z, smallest, oldest, name Z-A, largest, newest.
        List<List<String>> orders = Arrays.asList(Arrays.asList(a, b, c), Arrays.asList(b, c, a), Arrays.asList(b, a, c),
                Arrays.asList(c, b, a), Arrays.asList(a, c, b), Arrays.asList(c, a, b));
        // Before any choice the list is in entry 2's oldest-first order: lecture notes, then clip,
        // then manual, as they were downloaded.
        assertEquals(orders.get(2), names(downloads));
        // The choices are tried out of order, so each must reorder the list from a different
        // starting order.
        for (int choice : new int[] {0, 1, 5, 3, 2, 4}) {
            sortBy(downloads, choice);
            assertEquals("choice " + choice, orders.get(choice), names(downloads));
        }
        // A new screen still shows the last choice, entry 4, largest first, and the dialog marks
        // it as checked, so the choice outlives the activity.
        ActivityDownload reopened = openDownload("", "", "", "");
        assertEquals(orders.get(4), names(reopened));
        reopened.findViewById(R.id.buttonSort).performClick();
        assertEquals(4, latestAlert().getListView().getCheckedItemPosition());
        latestAlert().dismiss();

        // The items are copied first, because deleting empties the app's list.
        List<DownloadItem> items = new ArrayList<>(app().getDownloads());
        reopened.findViewById(R.id.buttonDeleteAll).performClick();
        latestAlert().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(0, list(reopened).getAdapter().getCount());
        for (DownloadItem item : items) {
            assertFalse(new File(item.getSavePath(), item.getFile().getName()).exists());
        }
        // Delete all also removes the files from disk and every row from the database.
        assertTrue(app().getDatabase().getAllFiles().isEmpty());
    }

    /** Long-presses a row and returns its context menu. */
    static AlertDialog contextMenu(ActivityDownload downloads, int position) {
        // Runs the tasks due in the next 100 ms of looper time before the long press.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        list(downloads).getChildAt(position).performLongClick();
        idle();
        return latestAlert();
    }

    static List<String> titles(AlertDialog menu) {
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < menu.getListView().getAdapter().getCount(); i++) {
            titles.add(menu.getListView().getAdapter().getItem(i).toString());
        }
        return titles;
    }

    static void choose(AlertDialog menu, int title) {
        // The entry is picked by its title, so the menu order does not matter here; a missing
        // title gives -1 from indexOf.
        int i = titles(menu).indexOf(app().getString(title));
        menu.getListView().performItemClick(null, i, i);
        idle();
    }

    @Test
    public void contextMenuOffersActionsByState() {
        // Leaves a finished download at row 1 under the running one that is added next.
        DownloadItem done = runNewest(openDownload(FILES + "1012/lecture.notes.txt", "lecture.notes.txt", "1012", "1"));
        ActivityDownload downloads = openDownload(FILES + "1002/clip.3gp?delay=30", "clip.3gp", "1002", "3");
        DownloadItem running = (DownloadItem) list(downloads).getAdapter().getItem(0);
        deliver();
        waitFor("first bytes", () -> running.getDownloaded() > 0);
        AlertDialog menu = contextMenu(downloads, 0);
        String pause = app().getString(R.string.pause_downloading), resume = app().getString(R.string.resume_downloading);
        String delete = app().getString(R.string.delete_file), remove = app().getString(R.string.delete_download);
        // A running download offers pause, delete file and remove from list, in that order.
        assertEquals(Arrays.asList(pause, delete, remove), titles(menu));
        choose(menu, R.string.pause_downloading);
        deliver();
        waitFor("pause", running::isActive);
        // After the pause, the first entry becomes resume.
        assertEquals(Arrays.asList(resume, delete, remove), titles(contextMenu(downloads, 0)));

        // Row 1 is the finished lecture notes, which offer open and share instead of pause or
        // resume.
        menu = contextMenu(downloads, 1);
        assertEquals(Arrays.asList(app().getString(R.string.open_file), app().getString(R.string.share_file), delete, remove), titles(menu));
        choose(menu, R.string.open_file);
        Intent open = shadowOf(downloads).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        File doneFile = new File(done.getSavePath(), "lecture.notes.txt");
        // Open sends ACTION_VIEW with a file URI for the saved file.
        assertEquals(Uri.fromFile(doneFile), open.getData());

        choose(contextMenu(downloads, 0), R.string.delete_download);
        assertEquals(app().getString(R.string.dialog_download_delete_message, "clip.3gp"), shadowOf(latestAlert()).getMessage().toString());
        latestAlert().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(Arrays.asList("lecture.notes.txt"), names(downloads));
        // Removing the download from the list leaves its file on disk.
        assertTrue(new File(running.getSavePath(), "clip.3gp").exists());

        // Row 0 is now the finished item; delete file removes both its entry and its file.
        choose(contextMenu(downloads, 0), R.string.delete_file);
        latestAlert().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(0, names(downloads).size());
        assertFalse(doneFile.exists());
    }

    /** Waits for the download error dialog that follows the last one seen. */
    static Dialog nextErrorDialog(Dialog previous) {
        // A dialog counts only if it is new and holds the error text view, so other dialogs are
        // passed over.
        waitFor("error dialog", () -> ShadowDialog.getLatestDialog() != previous
                && ShadowDialog.getLatestDialog().findViewById(R.id.dialog_error_textview_error) != null);
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void failedDownloadErrorDialogReportsRetriesAndDeletes() {
        // File 1098 is absent on the server, so the download fails with FileNotFoundException, and
        // the dialog names the file and its URL.
        ActivityDownload downloads = openDownload(FILES + "1098/lost.mp3", "lost.mp3", "1098", "2");
        deliver();
        Dialog first = nextErrorDialog(null);
        String text = ((TextView) first.findViewById(R.id.dialog_error_textview_error)).getText().toString();
        assertTrue(text, text.contains("FileNotFoundException") && text.contains("lost.mp3") && text.contains(FILES + "1098/lost.mp3"));
        // Cancel closes the dialog and still reports the file as broken, as the server event
        // shows.
        first.findViewById(R.id.dialog_error_id_button_cancel).performClick();
        RateReportTest.waitForEvent("report id=1098 broken");
        assertFalse(first.isShowing());

        openDownload(FILES + "1099/gone.mp3", "gone.mp3", "1099", "2");
        // Read from the first screen's list, which also shows the newly added item at row 0.
        DownloadItem gone = (DownloadItem) list(downloads).getAdapter().getItem(0);
        deliver();
        Dialog second = nextErrorDialog(first);
        waitForThreads();
        // Try again sends a new start, which fails the same way and brings up a third dialog.
        second.findViewById(R.id.dialog_error_id_button_tryAgain).performClick();
        deliver();
        Dialog third = nextErrorDialog(second);
        assertTrue(gone.isError());
        // Delete file reports the file and removes both the item and its file, leaving only
        // lost.mp3 in the list.
        third.findViewById(R.id.dialog_error_id_button_deleteFile).performClick();
        RateReportTest.waitForEvent("report id=1099 broken");
        assertEquals(Arrays.asList("lost.mp3"), names(downloads));
        assertFalse(new File(gone.getSavePath(), "gone.mp3").exists());
    }

    @Test
    public void addedLinksArePostedAndDownloaded() throws Exception {
        String shared = "http://mirror.example.net:4180/files/1008/user.manual.pdf";
        // An ACTION_VIEW intent with a link adds that link as a download named from its last path
        // segment.
        ActivityDownload downloads = Robolectric.buildActivity(ActivityDownload.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse(shared))).setup().get();
        assertEquals(Arrays.asList("user.manual.pdf"), names(downloads));
        DownloadItem viewed = (DownloadItem) list(downloads).getAdapter().getItem(0);
        assertEquals(shared, viewed.getUrl());
        // Adding a link posts it to the server, where it shows up as the url= event.
        RateReportTest.waitForEvent("url=" + shared);
        deliver();
        waitFor("shared link download", viewed::isFinished);
        // 307200 bytes is the size the server sends for this file.
        assertEquals(307200, new File(viewed.getSavePath(), "user.manual.pdf").length());

        downloads.findViewById(R.id.buttonAddLink).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        EditText link = dialog.findViewById(R.id.dialog_link_download_edittext_link);
        // Text without a scheme and with a space is refused: a toast appears and the dialog stays
        // open.
        link.setText("mirror.example.net/files/1012/lecture notes");
        dialog.findViewById(R.id.dialog_link_download_button_ok).performClick();
        assertEquals(app().getString(R.string.dialog_add_link_url_is_not_valid), ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());
        String typed = "http://mirror.example.net:4180/files/1012/lecture.notes.txt";
        link.setText(typed);
        dialog.findViewById(R.id.dialog_link_download_button_ok).performClick();
        assertFalse(dialog.isShowing());
        RateReportTest.waitForEvent("url=" + typed);
        // The newly added link goes to the top of the list.
        assertEquals(Arrays.asList("lecture.notes.txt", "user.manual.pdf"), names(downloads));

        DownloadItem item = runNewest(downloads);
        assertArrayEquals(serverBytes(typed), Files.readAllBytes(new File(item.getSavePath(), "lecture.notes.txt").toPath()));
    }

    @Test
    public void detailsScreenErrorDialogAndDeleteWithConfirm() {
        ActivityDownload downloads = openDownload(FILES + "1098/lost.mp3", "lost.mp3", "1098", "2");
        DownloadItem lost = (DownloadItem) list(downloads).getAdapter().getItem(0);
        // Clicking the row opens the details fragment before the start is delivered.
        list(downloads).performItemClick(null, 0, 0);
        idle();
        // The delivered start fails on the missing file, so the error dialog opens over the
        // details.
        deliver();
        Dialog error = nextErrorDialog(null);
        error.findViewById(R.id.dialog_error_id_button_deleteFile).performClick();
        RateReportTest.waitForEvent("report id=1098 broken");
        assertFalse(new File(lost.getSavePath(), "lost.mp3").exists());
        // Delete file in the error dialog also drops the item from the app's downloads.
        assertFalse(app().getDownloads().contains(lost));

        DownloadItem done = runNewest(openDownload(FILES + "1012/lecture.notes.txt", "lecture.notes.txt", "1012", "1"));
        downloads = openDownload("", "", "", "");
        list(downloads).performItemClick(null, 0, 0);
        idle();
        // The details fragment is found by its tag.
        View details = downloads.getSupportFragmentManager().findFragmentByTag("download_detail").getView();
        // A finished download shows no resume button.
        assertEquals(View.GONE, details.findViewById(R.id.fragment_download_resume).getVisibility());
        details.findViewById(R.id.fragment_download_delete).performClick();
        latestAlert().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertFalse(new File(done.getSavePath(), "lecture.notes.txt").exists());
        assertEquals(0, list(downloads).getAdapter().getCount());
    }

    @Test
    public void storedDownloadIsListedWithCachedDetailsAfterRestart() throws Exception {
        // What an earlier run left: the cached catalogue record, the finished download's row and its file.
        FileData record = new FileData();
        // The record holds values as the catalogue stores them; only hosting_name and downloads
        // are checked on the details screen.
        for (String[] value : new String[][] {{"d_id", "1001"}, {"name", "song.mp3"}, {"hosting_name", "direct link"},
                {"type_txt", "2"}, {"rating", "3.7"}, {"downloads", "15"}, {"date", "2013-05-01"}}) {
            record.setValue(value[0], value[1]);
        }
        FileDatabase db = app().getDatabase();
        db.saveMap(record);
        File file = new File(Preferences.getAudioPath(app()), "song.mp3");
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), new byte[1024]);
        // Saved straight to the database, so the screen has to load it from there.
        db.saveFile(new DownloadItem(3, new FileEntry("song.mp3", "1001", new Date(), 1024), true, FILES + "1001/song.mp3", 1024, false, file.getParent()));

        // Opened from its notification: no search screen has loaded the file types in this process.
        ActivityDownload downloads = Robolectric.buildActivity(ActivityDownload.class, new Intent(app(), ActivityDownload.class)).setup().get();
        assertEquals(Arrays.asList("song.mp3"), names(downloads));
        list(downloads).performItemClick(null, 0, 0);
        idle();
        View details = downloads.getSupportFragmentManager().findFragmentByTag("download_detail").getView();
        // Hosting and download count come from the cached record, because no catalogue was loaded
        // in this process.
        assertEquals("direct link", ((TextView) details.findViewById(R.id.fragment_download_details_hosting)).getText().toString());
        assertEquals("15", ((TextView) details.findViewById(R.id.fragment_download_TextFileDownloads)).getText().toString());
    }
}
