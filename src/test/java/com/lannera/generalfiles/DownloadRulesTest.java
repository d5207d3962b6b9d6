/*
 * Checks the storage, sorting and list rules that download handling depends on, using the shared
 * app from DownloadListTest.app and the database from the inherited db(). Download rows go through
 * save, update, restore and delete in FileDatabase, and cached file records and key/value settings
 * round-trip through the same database. FileListAdapter is checked for the order it gives a list
 * it sorts in place, and DataList for check flags and numbered rows. ActivityDownload, reached
 * through added, is checked for the folder and clean name it gives a new download.
 */
package com.lannera.generalfiles;

import com.lannera.generalfiles.data.DataList;
import com.lannera.generalfiles.data.FileData;
import com.lannera.generalfiles.data.HostData;
import com.lannera.generalfiles.database.FileDatabase;
import com.lannera.generalfiles.filelist.DownloadItem;
import com.lannera.generalfiles.filelist.FileEntry;
import com.lannera.generalfiles.filelist.FileListAdapter;
import com.lannera.generalfiles.filelist.SortOrder;

import org.junit.Test;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static com.lannera.generalfiles.DownloadListTest.app;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The storage, sort and list rules the download jobs (J9–J20) rest on. */
public class DownloadRulesTest extends AppTest {
    /**
     * Builds an item that the sort test contrasts with one made by the shorter constructor. The
     * FileEntry value read back by getUrl is "100" followed by the id, so id 2 gives "1002". The
     * size is passed both to the entry and again after the URL.
     */
    static DownloadItem finished(int id, String name, long size, long date) {
        return new DownloadItem(id, new FileEntry(name, "100" + id, new Date(date), size), true, "http://files.example:4180/files/" + name, size, false, "/tmp");
    }

    @Test
    public void downloadRowsRoundTripAndVanishWithTheirFiles() throws Exception {
        FileDatabase db = db();
        DownloadItem item = new DownloadItem("http://files.example:4180/files/1001/song.mp3",
                new FileEntry("song.mp3", "1001", new Date(1370000000000L)), 7, app().getCacheDir().getPath());
        // Size 1048576 and downloaded 524288 make the stored progress 524288 / 1048576 = 50
        // percent, as asserted after the read-back.
        item.getFile().setSize(1048576);
        item.setDownloaded(524288);
        item.setPaused(true);
        item.setError(true);
        // fileExists is false before saveFile and true after, even though song.mp3 is created on
        // disk only later, so the answer comes from the stored rows.
        assertFalse(db.fileExists(item));
        db.saveFile(item);
        assertTrue(db.fileExists(item));
        DownloadItem read = (DownloadItem) db.getAllFiles().get(0);
        assertEquals(7, read.getId());
        assertEquals("song.mp3", read.getFile().getName());
        assertEquals("1001", read.getFile().getUrl());
        assertEquals(new Date(1370000000000L), read.getFile().getDate());
        assertEquals(1048576, read.getFile().getSize());
        assertEquals(item.getUrl(), read.getUrl());
        assertEquals(item.getSavePath(), read.getSavePath());
        assertEquals(524288, read.getDownloaded());
        assertEquals(50, (int) read.getProgress());
        // The paused and error flags survive the round trip, and the item counts as active while
        // it is not finished.
        assertTrue(read.isPaused() && read.isError() && read.isActive() && !read.isFinished());

        item.setFinished(true);
        item.setError(false);
        item.setDownloaded(1048576);
        // updateFile returns how many rows it changed: 1 for the saved id here, and 0 once the row
        // is deleted.
        assertEquals(1, db.updateFile(item));
        read = (DownloadItem) db.getAllFiles().get(0);
        // The update replaced row 7 instead of adding a second row.
        assertEquals(1, db.getAllFiles().size());
        assertTrue(read.isFinished() && !read.isError());
        assertEquals(100, (int) read.getProgress());

        // Restoring the list keeps rows whose file exists and forgets the others.
        assertTrue(new File(item.getSavePath(), "song.mp3").createNewFile());
        // The test never creates row 8's file, gone.mp3 under /tmp, so loadDownloads must drop
        // that row.
        db.saveFile(finished(8, "gone.mp3", 10, 0));
        List restored = app().loadDownloads();
        assertEquals(1, restored.size());
        assertEquals(7, ((DownloadItem) restored.get(0)).getId());
        // Restoring also deletes the forgotten row from the database, not just from the returned
        // list.
        assertEquals(1, db.getAllFiles().size());

        db.deleteFile(7);
        assertTrue(db.getAllFiles().isEmpty());
        assertEquals(0, db.updateFile(item));
    }

    @Test
    public void cachedFileRecordsAndSettingsRoundTrip() {
        FileDatabase db = db();
        // getMap gives null for an id that was never saved.
        assertNull(db.getMap("1001"));
        FileData data = new FileData();
        data.setValue("d_id", "1001");
        data.setValue("name", "song.mp3");
        HashMap reports = new HashMap();
        reports.put("good", "2");
        reports.put("broken", "0");
        data.setValue("reports", reports);
        data.setValue("voted", 4);
        // A nine-slot array with only index 5 set checks that boolean arrays come back slot for
        // slot.
        boolean[] reported = new boolean[9];
        reported[5] = true;
        data.setValue("reported", reported);
        db.saveMap(data);
        FileData back = db.getMap("1001");
        assertEquals("song.mp3", back.getString("name"));
        assertEquals(reports, back.getMap("reports"));
        assertEquals(4, (int) back.getInt("voted"));
        assertArrayEquals(reported, back.getBooleanArray("reported"));
        back.setValue("voted", 2);
        // Saving again under the same d_id replaces the record, so voted reads 2, not 4.
        db.saveMap(back);
        assertEquals(2, (int) db.getMap("1001").getInt("voted"));

        // KEY_VALUE answers "" and CHANGES 0 for keys never stored: the sign-in and start-up code rely on it.
        assertEquals("", db.getValue("login_et"));
        assertEquals(0, db.getInt("auth_data"));
        db.saveString("login_et", "tester");
        // A second save under one key overwrites the first, for strings and ints alike.
        db.saveString("login_et", "premium");
        assertEquals("premium", db.getValue("login_et"));
        db.saveInt("auth_data", 1);
        db.saveInt("auth_data", 2);
        assertEquals(2, db.getInt("auth_data"));
        // deleteKey returns the key to the never-stored answer "".
        db.deleteKey("login_et");
        assertEquals("", db.getValue("login_et"));
    }

    /**
     * Sorts the given list in place through a throwaway FileListAdapter and returns the names in
     * their new order. Each call starts from the order the previous call left.
     */
    static List<String> sorted(List<DownloadItem> items, SortOrder order) {
        new FileListAdapter(app(), items).setSortOrder(order);
        List<String> names = new ArrayList<>();
        for (DownloadItem item : items) {
            names.add(item.getFile().getName());
        }
        return names;
    }

    @Test
    public void sortOrdersPutRunningDownloadsFirstAndFallBackToDate() {
        // Made with the shorter constructor, this item is the running one: it sorts first in every
        // ascending order and last in every descending one.
        DownloadItem running = new DownloadItem("http://files.example:4180/files/x", new FileEntry("zz.bin", new Date(500)), 4, "/tmp");
        List<DownloadItem> items = new ArrayList<>(Arrays.asList(finished(1, "b.txt", 100, 3000), running,
                finished(2, "A.txt", 900, 2000), finished(3, "c.txt", 500, 1000)));
        // Names compare without regard to case, so "A.txt" comes before "b.txt". Among the
        // finished items, sizes run 100, 500, 900 and dates run 1000, 2000, 3000.
        assertEquals(Arrays.asList("zz.bin", "A.txt", "b.txt", "c.txt"), sorted(items, SortOrder.Name));
        assertEquals(Arrays.asList("zz.bin", "b.txt", "c.txt", "A.txt"), sorted(items, SortOrder.Size));
        assertEquals(Arrays.asList("zz.bin", "c.txt", "A.txt", "b.txt"), sorted(items, SortOrder.Date));
        assertEquals(Arrays.asList("c.txt", "b.txt", "A.txt", "zz.bin"), sorted(items, SortOrder.NameDesc));
        assertEquals(Arrays.asList("A.txt", "c.txt", "b.txt", "zz.bin"), sorted(items, SortOrder.SizeDesc));
        assertEquals(Arrays.asList("b.txt", "A.txt", "c.txt", "zz.bin"), sorted(items, SortOrder.DateDesc));

        // A stored order that names no constant (the match is case-sensitive) sorts by date.
        FileListAdapter adapter = new FileListAdapter(app(), new ArrayList());
        adapter.setSortOrder("name");
        // getSortOrderIndex reports 2 for that fallback.
        assertEquals(2, adapter.getSortOrderIndex());
    }

    @Test
    public void listsCheckItemsAndBecomeNumberedRows() {
        DataList list = new DataList();
        for (String name : new String[] {"direct link", "filehost.example", "other.example"}) {
            HostData host = new HostData();
            host.setValue("name", name);
            host.setValue("size", "1");
            list.addItem(host);
        }
        // A "size" value set on a HostData does not read back: getObject gives null.
        assertNull(list.getItem(0).getObject("size"));
        // A flag that was never set reads false, with one slot per item.
        assertArrayEquals(new boolean[3], list.getBooleans("checked"));
        // setChecked marks the listed positions. getIndices lists every position, so passing it
        // checks all items, and passing null clears them all.
        list.setChecked("checked", new ArrayList(Arrays.asList(0, 2)));
        assertArrayEquals(new boolean[] {true, false, true}, list.getBooleans("checked"));
        list.setChecked("checked", list.getIndices());
        assertArrayEquals(new boolean[] {true, true, true}, list.getBooleans("checked"));
        list.setChecked("checked", null);
        assertArrayEquals(new boolean[3], list.getBooleans("checked"));
        assertArrayEquals(new String[] {"direct link", "filehost.example", "other.example"}, list.getValues("name"));

        ArrayList rows = list.toRows();
        assertEquals(3, rows.size());
        // NUM counts from 1, so the third row, at index 2, carries 3.
        assertEquals(3, ((Map) rows.get(2)).get("NUM"));
        assertEquals("filehost.example", ((Map) rows.get(1)).get("name"));
    }

    /**
     * Opens ActivityDownload for the song URL and file id "1001" under the given name and type id,
     * and returns the first item in its list.
     */
    static DownloadItem added(String name, String typeId) {
        ActivityDownload downloads = DownloadListTest.openDownload(DownloadTest.FILES + "1001/song.mp3", name, "1001", typeId);
        return (DownloadItem) DownloadListTest.list(downloads).getAdapter().getItem(0);
    }

    @Test
    public void downloadsGoToTheirTypeFolderUnderACleanName() {
        String root = Preferences.getDefaultPath();
        // The type id picks the folder under the default path: 2 gives Audio, 3 Video, 4 Docs and
        // 5 Pict, while 1 or null gives the root itself.
        DownloadItem audio = added("live: best/of?.mp3", "2");
        // The ':', '/' and '?' characters are dropped and spaces are kept, so "live: best/of?.mp3"
        // becomes "live bestof.mp3".
        assertEquals("live bestof.mp3", audio.getFile().getName());
        assertEquals(root + "/Audio", audio.getSavePath());
        assertEquals(root + "/Video", added("a.avi", "3").getSavePath());
        assertEquals(root + "/Docs", added("a.pdf", "4").getSavePath());
        assertEquals(root + "/Pict", added("a.jpg", "5").getSavePath());
        assertEquals(root, added("a.txt", "1").getSavePath());
        DownloadItem unnamed = added("???", null);
        // "???" cleans to nothing, so the name comes from the URL with ':' and '/' removed.
        assertEquals("httpfiles.example4180files1001song.mp3", unnamed.getFile().getName());
        assertEquals(root, unnamed.getSavePath());
    }
}
