/*
 * Persists the download list and small key-value settings in one SQLite database named "filesDB"
 * at schema version 3. The FILES table holds one row per DownloadItem: saveFile inserts it,
 * updateFile rewrites it by download id, fileExists and deleteFile look it up by that id, and
 * getAllFiles rebuilds items by column position. KEY_VALUE stores strings and FileData maps under
 * a unique key, with a FileData saved as Base64 Java serialization after its "reports" map is
 * turned into JSON. CHANGES stores ints the same way. Every public method is synchronized and
 * opens and closes its own database handle.
 */
package com.lannera.generalfiles.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.lannera.generalfiles.data.FileData;
import com.lannera.generalfiles.filelist.DownloadItem;
import com.lannera.generalfiles.filelist.FileEntry;
import com.lannera.generalfiles.logging.FileUtils;
import com.lannera.generalfiles.logging.LogHelper;

import biz.source_code.base64Coder.Base64Coder;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * Any version change runs onUpgrade, which drops every table, so raising the version passed to
 * super deletes all saved downloads and values.
 */
public class FileDatabase extends SQLiteOpenHelper {
    private LogHelper logger = new LogHelper(this);
    private static final String FILE_TABLE = "FILES";
    private static final String KEY_VALUE_TABLE = "KEY_VALUE";
    private static final String CHANGES_TABLE = "CHANGES";
    private static final String FILE_MODEL_TABLE = "FILEMODELS";
    private static final String C_ID = "id_pr_key";
    private static final String C_ID_DOWNLOAD = "id_download";
    private static final String C_FILE_NAME = "file_name";
    private static final String C_FILE_ID = "file_id";
    private static final String C_CREATION_DATE = "creation_date";
    private static final String C_SIZE = "size";
    private static final String C_IS_COMPLETE = "is_complete";
    private static final String C_URL = "url";
    private static final String C_DOWNLOAD_ERROR_FLAG = "downloadErrorFlag";
    private static final String C_PATH = "path";
    private static final String C_DOWNLOADED_SIZE = "downloadedSize";
    private static final String C_DOCKACHKA_SUPPORTED = "dockachkaSupported";


    public FileDatabase(Context context) {
        super(context, "filesDB", null, 3);
    }


    /**
     * Mutates the caller's object: "reports" always ends up as a String before writing, either
     * JSON for a HashMap, or "" when it is missing, already a String, or cannot be converted. A
     * value that is already a JSON string is therefore replaced by "" and lost. The object is
     * written with ObjectOutputStream and the bytes are Base64-encoded so they fit the TEXT value
     * column.
     */
    private static synchronized String serialize(FileData obj) throws IOException {
        // serialize reports as json
        if (obj.hasValue("reports")) {
            Object map = obj.getObject("reports");
            if (map instanceof String) {
                obj.setValue("reports", "");
            }
            if (map instanceof HashMap) {
                String reports = FileUtils.toJson(obj.getMap("reports"));
                if (reports != null) {
                    obj.setValue("reports", reports);
                } else {
                    obj.setValue("reports", "");
                }
            }
        } else {
            obj.setValue("reports", "");
        }
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        ObjectOutputStream o = new ObjectOutputStream(b);
        o.writeObject(obj);
        o.close();
        return new String(Base64Coder.encode(b.toByteArray()));
    }

    /**
     * Reverses serialize: Base64 to bytes, then readObject, then "reports" is parsed back from
     * JSON into a HashMap, or set to an empty HashMap when it is null or "". If the JSON is
     * invalid, parseMap returns null and "reports" is set to null. Any failure while decoding or
     * casting is logged and gives null.
     */
    private synchronized FileData deserialize(String bytes) {
        FileData object;
        try {
            byte[] decoded = Base64Coder.decode(bytes);
            ObjectInputStream i = new ObjectInputStream(new ByteArrayInputStream(decoded));
            object = (FileData) i.readObject();
            String map = object.getString("reports");
            if (map != null && !map.equals("")) {
                object.setValue("reports", FileUtils.parseMap(map));
            } else {
                object.setValue("reports", new HashMap());
            }
            i.close();
        } catch (Exception e) {
            logger.logException(e);
            object = null;
        }
        return object;
    }


    /**
     * Returns "" when the key is absent: moveToFirst finds no row, getString then throws, and the
     * empty catch keeps the default.
     */
    public synchronized String getValue(String key) {
        SQLiteDatabase db = this.getReadableDatabase();
        String value = "";
        String[] projection = {
                "value"
        };
        String selection = "key=?";
        String[] selectionArgs = new String[]{key};
        Cursor c = db.query(KEY_VALUE_TABLE, projection, selection, selectionArgs, null, null, null,
                null);
        if (c != null) {
            c.moveToFirst();
        }
        try {
            value = c.getString(0);
        } catch (Exception e) {
        }
        c.close();
        db.close();
        return value;
    }

    /**
     * Reads columns by position, so it depends on the column order in onCreate: 1 download id, 2
     * name, 3 file id, 4 creation date in epoch ms, 5 size, 6 complete flag, 7 url, 8 error flag,
     * 9 path, 10 downloaded size, 11 the flag that saveFile fills from isPaused. Column 0, the row
     * key, is not read.
     */
    public synchronized List getAllFiles() {
        List<DownloadItem> fileList = new ArrayList<>();
        // Select All Query
        String selectQuery = "SELECT  * FROM " + FILE_TABLE;
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);

        // looping through all rows and adding to list
        if (cursor.moveToFirst()) {
            do {
                // Creation date was stored as getTime() milliseconds, so new Date(long) restores
                // it exactly.
                FileEntry file = new FileEntry(cursor.getString(2),
                        cursor.getString(3),
                        new Date(cursor.getLong(4)),
                        cursor.getLong(5));
                // The constructor takes the downloaded size (column 10) before the error flag
                // (column 8) and the path (column 9), which is not the column order.
                DownloadItem fileDownload =
                        new DownloadItem(
                                cursor.getInt(1),
                                file,
                                cursor.getInt(6) > 0,
                                cursor.getString(7),
                                cursor.getLong(10),
                                cursor.getInt(8) > 0,
                                cursor.getString(9));
                fileDownload.setPaused(cursor.getInt(11) > 0);
                // Adding download to list
                fileList.add(fileDownload);
            } while (cursor.moveToNext());
        }
        cursor.close();
        db.close();
        return fileList;
    }

    /**
     * Removes every row with this download id, since id_download is not unique in the schema.
     */
    public synchronized void deleteFile(int download_id) {
        SQLiteDatabase db = this.getWritableDatabase();
        db.delete(FILE_TABLE, C_ID_DOWNLOAD + " = ?",
                new String[]{String.valueOf(download_id)});
        db.close();
    }

    /**
     * Always inserts a new row and does not check for an existing one, so callers use fileExists
     * first and call updateFile when a row is already there, otherwise duplicates of one download
     * id pile up.
     */
    public synchronized void saveFile(DownloadItem file) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(C_ID_DOWNLOAD, file.getId());
        values.put(C_FILE_NAME, file.getFile().getName());
        values.put(C_FILE_ID, file.getFile().getUrl());
        values.put(C_CREATION_DATE, file.getFile().getDate().getTime());
        values.put(C_SIZE, file.getFile().getSize());
        values.put(C_IS_COMPLETE, file.isFinished());
        values.put(C_URL, file.getUrl());
        values.put(C_DOWNLOAD_ERROR_FLAG, file.isError());
        values.put(C_PATH, file.getSavePath());
        values.put(C_DOWNLOADED_SIZE, file.getDownloaded());
        // The dockachkaSupported column holds the paused state, which getAllFiles reads back
        // through setPaused.
        values.put(C_DOCKACHKA_SUPPORTED, file.isPaused());
        db.insert(FILE_TABLE, null, values);
        db.close();
    }

    /**
     * The row key is the map's "d_id" entry. serialize changes the passed map's "reports" entry as
     * a side effect.
     */
    public synchronized void saveMap(FileData map) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        String key = map.getString("d_id");
        try {
            String value = serialize(map);
            values.put("key", key);
            values.put("value", value);
        } catch (Exception e) {
            Log.e("QE", e.getMessage());
            logger.logException(e);
        }
        // The key column is UNIQUE, so a second save for the same key fails to insert and returns
        // -1, and the row is then overwritten with update, giving insert-or-replace behaviour.
        long rowId = db.insert(KEY_VALUE_TABLE, null, values);
        if (rowId == -1) {
            // insert failed (key already present): update the existing row
            db.update(KEY_VALUE_TABLE, values, "key = ?", new String[]{key});
        }
        db.close();
    }

    /**
     * Uses the CHANGES table, whose value column is INTEGER, and the same insert-then-update
     * upsert as saveMap.
     */
    public synchronized void saveInt(String key, int value) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("key", key);
        values.put("value", value);
        long rowId = db.insert(CHANGES_TABLE, null, values);
        if (rowId == -1) {
            // insert failed (key already present): update the existing row
            db.update(CHANGES_TABLE, values, "key = ?", new String[]{key});
        }
        db.close();
    }

    /**
     * Shares KEY_VALUE with saveMap, so a string saved under a key that also names a map
     * overwrites that map, and getMap then fails to decode it.
     */
    public synchronized void saveString(String key, String value) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("key", key);
        values.put("value", value);
        long rowId = db.insert(KEY_VALUE_TABLE, null, values);
        if (rowId == -1) {
            // insert failed (key already present): update the existing row
            db.update(KEY_VALUE_TABLE, values, "key = ?", new String[]{key});
        }
        db.close();
    }

    public synchronized void deleteKey(String key) {
        SQLiteDatabase db = this.getWritableDatabase();
        db.delete(KEY_VALUE_TABLE, "key = ?", new String[]{key});
        db.close();
    }

    /**
     * A download counts as present when at least one FILES row has its download id.
     */
    public synchronized boolean fileExists(DownloadItem file) {
        boolean has = false;
        Log.d(this.getClass().getSimpleName(), "FILE EXIST CHECKING : " + file.getFile().getName());
        String dbString = "SELECT  * FROM " + FILE_TABLE + " WHERE " + C_ID_DOWNLOAD + " = '" + file.getId() + "'";
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(dbString, null);
        int count = cursor.getCount();
        cursor.close();
        db.close();
        Log.d(this.getClass().getSimpleName(), "count=" + count);
        if (count > 0) {
            has = true;
        }
        return has;
    }

    /**
     * Writes the same column set as saveFile to every row matching the download id and returns how
     * many rows changed; 0 means no row existed yet.
     */
    public synchronized int updateFile(DownloadItem file) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(C_ID_DOWNLOAD, file.getId());
        values.put(C_FILE_NAME, file.getFile().getName());
        values.put(C_FILE_ID, file.getFile().getUrl());
        values.put(C_CREATION_DATE, file.getFile().getDate().getTime());
        values.put(C_SIZE, file.getFile().getSize());
        values.put(C_IS_COMPLETE, file.isFinished());
        values.put(C_URL, file.getUrl());
        values.put(C_DOWNLOAD_ERROR_FLAG, file.isError());
        values.put(C_PATH, file.getSavePath());
        values.put(C_DOWNLOADED_SIZE, file.getDownloaded());
        values.put(C_DOCKACHKA_SUPPORTED, file.isPaused());
        return db.update(FILE_TABLE, values, C_ID_DOWNLOAD + " = ?",
                new String[]{String.valueOf(file.getId())});
    }

    /**
     * An absent key makes getString throw on an empty cursor, and the outer catch turns that into
     * a null result. deserialize also returns null on bad data, so null covers both cases.
     */
    public synchronized FileData getMap(String key) {
        SQLiteDatabase db = this.getReadableDatabase();
        FileData map = null;
        try {
            String[] projection = {
                    "value"
            };
            String selection = "key=?";
            String[] selectionArgs = new String[]{key};
            Cursor c = db.query(KEY_VALUE_TABLE, projection, selection, selectionArgs, null, null, null,
                    null);
            if (c != null) {
                c.moveToFirst();
            }
            String object;
            try {
                object = c.getString(0);
            } finally {
                c.close();
            }
            // The cursor is closed in the finally above, before decoding, because deserialize only
            // needs the string.
            map = deserialize(object);
        } catch (Exception e) {
        }
        db.close();
        return map;
    }

    /**
     * Returns 0 when the key is absent, so a stored 0 and a missing key read the same.
     */
    public synchronized int getInt(String key) {
        SQLiteDatabase db = this.getReadableDatabase();
        int value = 0;
        String[] projection = {
                "value"
        };
        String selection = "key=?";
        String[] selectionArgs = new String[]{key};
        Cursor c = db.query(CHANGES_TABLE, projection, selection, selectionArgs, null, null, null,
                null);
        if (c != null) {
            c.moveToFirst();
        }
        try {
            value = c.getInt(0);
        } catch (Exception e) {
        }
        c.close();
        db.close();
        return value;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // The column order here is what getAllFiles relies on when it reads by index.
        String CREATE_TABLE = "CREATE TABLE " + FILE_TABLE + "(" +
                C_ID + " INTEGER PRIMARY KEY," +
                C_ID_DOWNLOAD + " INTEGER, " +
                C_FILE_NAME + " TEXT, " +
                C_FILE_ID + " TEXT, " +
                C_CREATION_DATE + " INTEGER, " +
                C_SIZE + " INTEGER, " +
                C_IS_COMPLETE + " INTEGER, " +
                C_URL + " TEXT, " +
                C_DOWNLOAD_ERROR_FLAG + " INTEGER, " +
                C_PATH + " TEXT, " +
                C_DOWNLOADED_SIZE + " INTEGER, " +
                C_DOCKACHKA_SUPPORTED + " INTEGER " + ")";
        // UNIQUE on key makes a duplicate insert fail, which the save methods use to switch to
        // update.
        String KV_TABLE = "CREATE TABLE " + KEY_VALUE_TABLE + "(" +
                C_ID + " INTEGER PRIMARY KEY," +
                "key" + " TEXT NOT NULL UNIQUE, " +
                "value" + " TEXT " + ")";
        String CHANGES_T = "CREATE TABLE " + CHANGES_TABLE + "(" +
                C_ID + " INTEGER PRIMARY KEY," +
                "key" + " TEXT NOT NULL UNIQUE, " +
                "value" + " INTEGER " + ")";
        String FM_T = "CREATE TABLE " + FILE_MODEL_TABLE + "(" +
                C_ID + " INTEGER PRIMARY KEY," +
                "key" + " TEXT NOT NULL UNIQUE, " +
                "value" + " TEXT " + ")";
        db.execSQL(CREATE_TABLE);
        db.execSQL(KV_TABLE);
        db.execSQL(CHANGES_T);
        db.execSQL(FM_T);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Drops everything rather than migrating, so upgraded installs start with empty tables.
        db.execSQL("DROP TABLE IF EXISTS " + FILE_TABLE);
        db.execSQL("DROP TABLE IF EXISTS " + KEY_VALUE_TABLE);
        db.execSQL("DROP TABLE IF EXISTS " + CHANGES_TABLE);
        db.execSQL("DROP TABLE IF EXISTS " + FILE_MODEL_TABLE);
        onCreate(db);
    }
}
