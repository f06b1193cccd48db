/*
 * Runs a read-only SQLite query and maps each result row to a caller-chosen type through a
 * Converter. Because db is lateinit, open must run before getMediaFiles or close. getMediaFiles
 * builds the SQL, passes the new cursor once to onInit, calls convert once per row, and closes the
 * cursor whatever happens.
 */
package com.telrovik.dvCom.yh.SQLiteAiCn

import android.database.Cursor
import android.database.sqlite.SQLiteDatabase

class AMDBClaas {
    private lateinit var db: SQLiteDatabase

    fun open(path: String) {
        db = SQLiteDatabase.openDatabase(path, null, SQLiteDatabase.OPEN_READONLY)
    }

    fun close() {
        db.close()
    }

    fun <T> getMediaFiles(table: String, column: String, directoryName: Int, converter: Converter<T>): List<T> {
        // A value of 0 matches the three stored values 0, 5 and 6, while any other value matches
        // only itself, so 3 gives "where column = 3".
        val sql = when (directoryName) {
            0 -> {
                /**0： is all */
                "select * from $table where $column IN (0,5,6) order by ID desc"
            }else -> {
            "select * from $table where $column = $directoryName order by ID desc"
        }
        }
        System.out.println("====getMediaFiles sql= $sql");

        var cursor: Cursor? = null
        val fileList = mutableListOf<T>()
        try {
            cursor = db.rawQuery(sql, null)
            converter.onInit(cursor)
            var isFirst = true
            while (cursor.moveToNext()) {
                if (isFirst) {
                    cursor.moveToFirst()
                    isFirst = false
                }
                System.out.println("asdadwww221313 $cursor");
                val mediaFile = converter.convert(cursor)
                fileList.add(mediaFile)

            }
        }catch (e:Exception){
            // The exception is swallowed, so the caller gets the rows converted so far; if the
            // query itself fails, that list is empty.
            System.out.println("asdadwww  catc=$e");
        }
        finally {
            cursor?.close()
        }
        return fileList
    }

    /**
     * onInit is meant for work done once per query, such as finding column indices, and convert
     * reads the row the cursor is on.
     */
    interface Converter<T> {
        fun onInit(cursor: Cursor)
        fun convert(cursor: Cursor): T
    }

}
