package app.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import app.strings.StringDecoder;
import app.strings.StringDecoder2;

/**
 * The local log store: one table of records, each an id, a type and the record's JSON (the id and JSON columns
 * are the ones LogUploader reads; the table's name in LogUploader's hidden SQL is hidden too).
 */
public class DatabaseHelper extends SQLiteOpenHelper {
    public static final String TABLE = "records";

    public DatabaseHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE + " (" + StringDecoder2.decode(new byte[]{}, 33)
                + " INTEGER PRIMARY KEY AUTOINCREMENT, type TEXT, " + StringDecoder.decode(new byte[]{}, 203) + " TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
