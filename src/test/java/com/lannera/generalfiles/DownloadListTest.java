package com.lannera.generalfiles;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ListView;

import com.lannera.generalfiles.filelist.DownloadItem;
import com.lannera.generalfiles.filelist.FileListAdapter;
import com.lannera.generalfilesdonate.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

import static com.lannera.generalfiles.DownloadTest.FILES;
import static com.lannera.generalfiles.DownloadTest.serverBytes;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J18 download service, J19 download list, J20 add a link. */
public class DownloadListTest extends AppTest {
    private DownloaderService service;
    private int startId;

    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** ActivityDownload opened as ActivitySearch.openDownload opens it for a catalogue file. */
    static ActivityDownload openDownload(String url, String name, String fileId, String typeId) {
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
        assertTrue("no service start", intent != null);
        if (service == null) {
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
        return list.getAdapter().getView(position, null, list);
    }

    static String notificationText(int id) {
        NotificationManager manager = (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = shadowOf(manager).getNotification(id);
        return notification == null ? null : notification.extras.getCharSequence(Notification.EXTRA_TEXT) + "";
    }

    @Test
    public void pauseThenResumeContinuesFileWithRange() throws Exception {
        String url = FILES + "1002/clip.3gp?delay=30";
        ActivityDownload downloads = openDownload(url, "clip.3gp", "1002", "3");
        DownloadItem item = (DownloadItem) list(downloads).getAdapter().getItem(0);
        deliver();
        waitFor("first bytes", () -> item.getDownloaded() > 0);
        row(downloads, 0).findViewById(R.id.listview_item_files_button_pause).performClick();
        deliver();
        waitFor("pause", () -> item.isActive());
        assertTrue(item.isPaused() && !item.isFinished());
        File file = new File(item.getSavePath(), "clip.3gp");
        assertEquals(item.getDownloaded(), file.length());
        assertTrue(file.length() < 1572864);
        assertEquals(app().getString(R.string.stopped_manually), notificationText(item.getId()));

        View resume = row(downloads, 0).findViewById(R.id.listview_item_files_button_resume);
        assertTrue(resume.isEnabled());
        resume.performClick();
        deliver();
        waitFor("resumed download", item::isFinished);
        assertArrayEquals(serverBytes(url), Files.readAllBytes(file.toPath()));
        assertEquals(app().getString(R.string.downloading_complete), notificationText(item.getId()));
    }

    /** Runs the download the app just added (list row 0) to its end. */
    DownloadItem runNewest(ActivityDownload downloads) {
        DownloadItem item = (DownloadItem) list(downloads).getAdapter().getItem(0);
        deliver();
        waitFor("download of " + item.getFile().getName(), item::isFinished);
        return item;
    }

    @Test
    public void existingFileIsSavedUnderNextFreeName() throws Exception {
        String url = FILES + "1001/song.mp3";
        DownloadItem first = runNewest(openDownload(url, "song.mp3", "1001", "2"));
        for (String expected : new String[] {"song(1).mp3", "song(2).mp3"}) {
            ActivityDownload again = openDownload(url, "song.mp3", "1001", "2");
            AlertDialog dialog = latestAlert();
            assertEquals(app().getString(R.string.file_in_folder_is_already_exist, "song.mp3", first.getSavePath()), shadowOf(dialog).getMessage().toString());
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            idle();
            assertTrue("asked again: " + shadowOf(latestAlert()).getMessage(), dialog == latestAlert());
            DownloadItem copy = runNewest(again);
            assertEquals(expected, copy.getFile().getName());
            assertEquals(first.getSavePath(), copy.getSavePath());
            assertEquals(1048576, new File(copy.getSavePath(), expected).length());
        }
        assertEquals(1048576, new File(first.getSavePath(), "song.mp3").length());
    }

    @Test
    public void parallelLimitStopsTheExtraDownload() {
        PreferenceManager.getDefaultSharedPreferences(app()).edit().putString("pref_max_parallels", "1").commit();
        ActivityDownload downloads = openDownload(FILES + "1002/clip.3gp?delay=30", "clip.3gp", "1002", "3");
        DownloadItem running = (DownloadItem) list(downloads).getAdapter().getItem(0);
        deliver();
        waitFor("first bytes", () -> running.getDownloaded() > 0);
        downloads = openDownload(FILES + "1001/song.mp3", "song.mp3", "1001", "2");
        DownloadItem extra = (DownloadItem) list(downloads).getAdapter().getItem(0);
        deliver();
        assertEquals(app().getString(R.string.max_parallels_downloads, 1), ShadowToast.getTextOfLatestToast());
        waitFor("first download", running::isFinished);
        assertTrue(extra.isActive() && !extra.isFinished());
        assertTrue(new File(extra.getSavePath(), "song.mp3").length() < 1048576);
    }
}
