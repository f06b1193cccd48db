/*
 * Runs a read-only SQLite query and maps each result row to a caller-chosen type through its own
 * Converter interface. Because db is lateinit, open must run before getMediaFiles or close. Rows
 * are read newest ID first. A failure returns the rows read so far, and the cursor is always
 * closed.
 */
package com.telrovik.dvCom.yh.SQLiteAiCn

import android.database.Cursor
import android.database.sqlite.SQLiteDatabase

class AMDBClaasQZ {
    private lateinit var db: SQLiteDatabase

    fun open(path: String) {
        db = SQLiteDatabase.openDatabase(path, null, SQLiteDatabase.OPEN_READONLY)
    }

    fun close() {
        db.close()
    }

    fun <T> getMediaFiles(table: String, column: String, directoryName: Int, converter: Converter<T>): List<T> {
        // The value 2 selects rows whose column holds 1, so 1 and 2 return the same rows; any
        // other value matches itself.
        val sql = when (directoryName) {
            2 -> "select * from $table where $column = 1 order by ID desc"

            else -> {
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
            // Errors are not rethrown, so a failed query gives an empty list.
            System.out.println("asdadwww  catc=$e");
        }
        finally {
            cursor?.close()
        }
        return fileList
    }

    interface Converter<T> {
        fun onInit(cursor: Cursor)
        fun convert(cursor: Cursor): T
    }

}
