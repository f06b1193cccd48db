package tool.sdk.internal.device.core;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.io.File;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The camera's files, from a local copy of its DCF.db (table DCF: ID, type, fileName, subFileName,
 * thumbpath, size, optional ctime). The camera adds rows as files are made, so ID order is time
 * order. Each file is a JSON object of its row's columns.
 */
public class DeviceFiles {
    private final File db;

    DeviceFiles(File db) {
        this.db = db;
    }

    /** Fetches DCF.db from the camera; false when it could not. */
    boolean refresh() {
        return AppContext.fetch(AppContext.host() + "/tmp/DCF.db", db.getParentFile(), db.getName());
    }

    public JSONArray getFilesOrderByTimeWithLength(int maxLength) {
        return query("", maxLength, 0);
    }

    public JSONArray getFilesOrderByTimeIndexAndLength(int index, int maxLength) {
        return query("", maxLength, index);
    }

    public JSONArray getAllFilesOrderByTimeDesc() {
        return query(" DESC", -1, 0);
    }

    public int getAllFileCount() {
        return getAllFilesOrderByTimeDesc().length();
    }

    /** limit -1 means all; empty before the first refresh. */
    private JSONArray query(String order, int limit, int offset) {
        JSONArray list = new JSONArray();
        if (!db.exists()) {
            return list;
        }
        SQLiteDatabase database = SQLiteDatabase.openDatabase(db.getPath(), null, SQLiteDatabase.OPEN_READONLY);
        Cursor c = database.rawQuery("SELECT * FROM DCF ORDER BY ID" + order + " LIMIT ? OFFSET ?",
                new String[]{String.valueOf(limit), String.valueOf(offset)});
        try {
            while (c.moveToNext()) {
                JSONObject file = new JSONObject();
                for (int i = 0; i < c.getColumnCount(); i++) {
                    file.put(c.getColumnName(i), c.getType(i) == Cursor.FIELD_TYPE_INTEGER ? c.getLong(i) : c.getString(i));
                }
                list.put(file);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        } finally {
            c.close();
            database.close();
        }
        return list;
    }
}
