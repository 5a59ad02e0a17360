/*
 * Fills the home-screen widget with the newest active note and wires its taps back to
 * MainActivity. Each update reads the database on a coroutine while goAsync keeps the broadcast
 * open. It then pushes one RemoteViews to every widget id it was given.
 */
package com.ralmelin.notes.widget

import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProvider
import android.content.Context
import android.content.Intent
import android.widget.RemoteViews
import com.ralmelin.notes.MainActivity
import com.ralmelin.notes.R
import com.ralmelin.notes.data.local.AppDatabase
import com.ralmelin.notes.data.preferences.NotesPreferences
import com.ralmelin.notes.data.repository.NoteRepository
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/** The home-screen widget: the most recent active note, and a button for a new one. */
class NotesWidgetProvider : AppWidgetProvider() {

    override fun onUpdate(context: Context, appWidgetManager: AppWidgetManager, appWidgetIds: IntArray) {
        val pendingResult = goAsync()
        val repository = NoteRepository(AppDatabase.getInstance(context).noteDao(), NotesPreferences(context))
        CoroutineScope(Dispatchers.Main).launch {
            try {
                // With no active note, firstOrNull gives null, and the title and snippet are set
                // to empty text.
                val note = repository.getRecentNotes().firstOrNull()
                val views = RemoteViews(context.packageName, R.layout.widget_notes).apply {
                    setTextViewText(R.id.widget_title, context.getString(R.string.app_name))
                    setTextViewText(R.id.widget_note_1, note?.title.orEmpty())
                    setTextViewText(R.id.widget_note_snippet, note?.content.orEmpty())
                    setOnClickPendingIntent(R.id.widget_root, openApp(context, Intent.ACTION_MAIN))
                    // This action makes MainActivity open the editor on a new note.
                    setOnClickPendingIntent(R.id.btn_new_note, openApp(context, ACTION_NEW_NOTE))
                }
                appWidgetManager.updateAppWidget(appWidgetIds, views)
            } finally {
                // In finally, so the broadcast is released even when loading throws.
                pendingResult?.finish()
            }
        }
    }

    /**
     * Both intents use request code 0 but differ in action, so the system keeps them as two
     * separate PendingIntents.
     */
    private fun openApp(context: Context, action: String): PendingIntent = PendingIntent.getActivity(
        context, 0, Intent(context, MainActivity::class.java).setAction(action),
        PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
    )

    companion object {
        const val ACTION_NEW_NOTE = "com.ralmelin.notes.action.NEW_NOTE"
    }
}
