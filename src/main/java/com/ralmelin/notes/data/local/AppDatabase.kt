/*
 * Builds one Room database over notes.db per application, lazily, with the notes table as its only
 * table and NoteDao as its query interface.
 */
package com.ralmelin.notes.data.local

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import com.ralmelin.notes.data.model.Note
import java.util.WeakHashMap

@Database(entities = [Note::class], version = 1, exportSchema = false)
abstract class AppDatabase : RoomDatabase() {

    abstract fun noteDao(): NoteDao

    companion object {
        /**
         * Keys are weak, so an entry can go once its application object is collected.
         */
        private val instances = WeakHashMap<Context, AppDatabase>()

        // One database per application: a new one (as each Robolectric test has) opens its own.
        fun getInstance(context: Context): AppDatabase = synchronized(instances) {
            // Keyed by the application context, so every context of one app shares a database; the
            // lock stops two concurrent callers from building two.
            instances.getOrPut(context.applicationContext) {
                Room.databaseBuilder(context.applicationContext, AppDatabase::class.java, "notes.db").build()
            }
        }
    }
}
