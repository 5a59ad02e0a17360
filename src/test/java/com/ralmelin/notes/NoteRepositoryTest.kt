/*
 * Checks how the note repository, built on the database DAO and a preferences store, sorts,
 * searches, trashes and keeps settings. Each test writes notes or settings through the repository,
 * then reads the first value its flows emit and compares it with an expected list. All tests share
 * the application context, so they also share its database and preference store.
 */
package com.ralmelin.notes

import android.content.Context
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.stringPreferencesKey
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.ralmelin.notes.data.local.AppDatabase
import com.ralmelin.notes.data.model.Note
import com.ralmelin.notes.data.preferences.NotesPreferences
import com.ralmelin.notes.data.preferences.SortOption
import com.ralmelin.notes.data.preferences.ViewMode
import com.ralmelin.notes.data.preferences.dataStore
import com.ralmelin.notes.data.repository.NoteRepository
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith

@RunWith(AndroidJUnit4::class)
class NoteRepositoryTest {
    private val context: Context = ApplicationProvider.getApplicationContext()
    private val repository = NoteRepository(AppDatabase.getInstance(context).noteDao(), NotesPreferences(context))

    /**
     * A note with a blank title is identified by its content, so notes saved with content only can
     * still be compared by text.
     */
    private suspend fun titles() = repository.activeNotes.first().map { it.title.ifBlank { it.content } }

    @Test
    fun sortPutsPinnedFirstAndBlankTitlesSortByText() = runBlocking {
        repository.saveNote(Note(content = "banana", updatedAt = 1))
        repository.saveNote(Note(title = "Cherry", updatedAt = 3))
        repository.saveNote(Note(title = "apple", updatedAt = 2))
        // saveNote's result is passed to togglePin with false, and the assertions below expect
        // zebra first under both sorts.
        repository.togglePin(repository.saveNote(Note(title = "zebra", updatedAt = 0)), false)

        repository.setSortOption(SortOption.TITLE_AZ)
        // Ordering is case-insensitive: by code point, "Cherry" would sort before "apple";
        // "banana" is the content of an untitled note.
        assertEquals(listOf("zebra", "apple", "banana", "Cherry"), titles())
        repository.setSortOption(SortOption.MODIFIED_ASC)
        // After the pinned note, the order follows updatedAt 1, 2, 3.
        assertEquals(listOf("zebra", "banana", "apple", "Cherry"), titles())
    }

    @Test
    fun searchMatchesTitleOrTextOfActiveNotesOnly() = runBlocking {
        repository.saveNote(Note(title = "Shopping", content = "Milk"))
        repository.saveNote(Note(title = "Ideas", content = "buy milk later"))
        repository.archiveNote(repository.saveNote(Note(title = "Old milk")), true)
        repository.moveToTrash(repository.saveNote(Note(title = "Gone milk")))

        // "milk" matches "Milk" and "milk" in content regardless of case, while the archived and
        // trashed notes are excluded even though their titles contain it.
        assertEquals(setOf("Shopping", "Ideas"), repository.searchNotes("milk").first().map { it.title }.toSet())
        assertEquals(listOf("Shopping"), repository.searchNotes("shop").first().map { it.title })
    }

    @Test
    fun trashMovesRestoresAndDeletes() = runBlocking {
        // saveNote returns the note's id, which is later compared with the ids of trashed notes.
        val first = repository.saveNote(Note(title = "first"))
        val second = repository.saveNote(Note(title = "second"))
        repository.moveToTrash(first)
        assertEquals(listOf("second"), titles())
        repository.restoreFromTrash(first)
        assertEquals(2, titles().size)

        repository.moveToTrash(first)
        repository.moveToTrash(second)
        // The return value is the number of notes removed; the second note stays in the trash.
        assertEquals(1, repository.deletePermanently(first))
        assertEquals(listOf(second), repository.deletedNotes.first().map { it.id })
        assertEquals(1, repository.clearTrash())
        assertEquals(emptyList<Note>(), repository.deletedNotes.first())
    }

    @Test
    fun settingsAreKeptAndUnknownValuesFallBack() = runBlocking {
        repository.setViewMode(ViewMode.LIST)
        // A fresh preferences object reads what the repository wrote, so the setting is stored
        // rather than held in memory.
        val reopened = NotesPreferences(context)
        assertEquals(ViewMode.LIST, reopened.viewModeFlow.first())

        // Raw strings are written under the keys, bypassing the enums, so that names matching no
        // constant reach the parsing.
        context.dataStore.edit {
            it[stringPreferencesKey("pref_view_mode")] = "MASONRY"
            it[stringPreferencesKey("pref_sort_option")] = "RANDOM"
        }
        assertEquals(ViewMode.STAGGERED_GRID, reopened.viewModeFlow.first())
        assertEquals(SortOption.MODIFIED_DESC, reopened.sortOptionFlow.first())
    }
}
