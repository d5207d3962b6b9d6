/*
 * Keeps a list of suggestion strings in its own SQLite database, one text column in table "sugg".
 * addSuggestion checks contains before inserting so each string is stored once, getSuggestions
 * returns all stored strings, and clearSuggestions empties the table. Each method opens and closes
 * its own database handle.
 */
package com.lannera.generalfiles.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;

public class SuggestionDatabase extends SQLiteOpenHelper {
	private static final String TABLE_NAME = "sugg";
    private static final String C_NAME = "item";
	public SuggestionDatabase(Context context) {
		super(context,"suggestion",null,1);
	}

    /**
     * Not synchronized by itself; it is only called from synchronized addSuggestion, so the check
     * and the insert run without another method in between.
     */
    private boolean contains(String item) {
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor c = db.rawQuery("SELECT * FROM "+TABLE_NAME+" WHERE ("+C_NAME +" = ?)", new String[]{String.valueOf(item)});
        int count = c.getCount();
        c.close();
        db.close();
        return count > 0;
    }

	/**
	 * No ORDER BY is given, so the row order is whatever SQLite returns.
	 */
	public synchronized ArrayList getSuggestions() {
        ArrayList suggests = new ArrayList();
		SQLiteDatabase db = this.getReadableDatabase();
		Cursor c = db.rawQuery("SELECT * FROM "+TABLE_NAME,null);
        while (c.moveToNext()) {
            suggests.add(c.getString(c.getColumnIndex(C_NAME)));
        }
        c.close();
        db.close();
        return suggests;
	}

    public synchronized void addSuggestion(String sugg) {
        if (!contains(sugg)) {
            SQLiteDatabase db = this.getWritableDatabase();
            ContentValues values = new ContentValues();
            values.put(C_NAME, sugg);
            // Passing C_NAME as the null-column hack lets the insert go through even if the values
            // were empty.
            db.insert(TABLE_NAME, C_NAME, values);
            db.close();
        }
    }

    public synchronized void clearSuggestions() {
        SQLiteDatabase db = this.getWritableDatabase();
        db.delete(TABLE_NAME, null, null);
        db.close();
    }

	@Override
	public void onCreate(SQLiteDatabase db) {
        String CREATE_TABLE = "CREATE TABLE "+TABLE_NAME+" ("+C_NAME+" VARCHAR(255));";
        db.execSQL(CREATE_TABLE);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS "+ TABLE_NAME);
        onCreate(db);
	}

}
