package com.ralmelin.notes.data.local

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import com.ralmelin.notes.data.model.Note

@Database(entities = [Note::class], version = 1, exportSchema = false)
abstract class AppDatabase : RoomDatabase() {

    abstract fun noteDao(): NoteDao

    companion object {
        private var instance: AppDatabase? = null
        private var owner: Context? = null

        // One database per application: a new one (as each Robolectric test has) opens its own.
        @Synchronized
        fun getInstance(context: Context): AppDatabase {
            val application = context.applicationContext
            if (owner !== application) {
                instance = Room.databaseBuilder(application, AppDatabase::class.java, "notes.db").build()
                owner = application
            }
            return instance!!
        }
    }
}
