/*
 * Exposes note data and display settings to callers as flows and suspend calls, forwarding each
 * one to a NoteDao or to NotesPreferences. The active-note list is re-sorted through sortNotes
 * whenever either the DAO's list or the stored sort option emits. Suspend DAO calls are moved onto
 * Dispatchers.IO, while preference writes run on the caller's context. Write methods return the
 * DAO's result unchanged.
 */
package com.ralmelin.notes.data.repository

import com.ralmelin.notes.data.local.NoteDao
import com.ralmelin.notes.data.model.Note
import com.ralmelin.notes.data.preferences.NotesPreferences
import com.ralmelin.notes.data.preferences.SortOption
import com.ralmelin.notes.data.preferences.ViewMode
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.withContext

class NoteRepository(
    private val noteDao: NoteDao,
    private val preferences: NotesPreferences
) {

    // ===== Settings Flows =====

    val viewMode: Flow<ViewMode> = preferences.viewModeFlow
    val sortOption: Flow<SortOption> = preferences.sortOptionFlow
    val defaultColor: Flow<Int> = preferences.defaultColorFlow

    // ===== Note Lists =====

    val activeNotes: Flow<List<Note>> = combine(
        noteDao.getActiveNotes(),
        preferences.sortOptionFlow
    ) { notes, sort ->
        sortNotes(notes, sort)
    }

    /**
     * Unlike activeNotes, the archived and deleted lists are passed through as the DAO emits them,
     * with no sort preference applied.
     */
    val archivedNotes: Flow<List<Note>> = noteDao.getArchivedNotes()

    val deletedNotes: Flow<List<Note>> = noteDao.getDeletedNotes()

    // ===== Single Note =====

    fun getNote(id: Long): Flow<Note?> {
        return noteDao.getNoteById(id)
    }

    /**
     * A one-shot read for callers that need the current value rather than a stream of updates.
     */
    suspend fun getNoteDirect(id: Long): Note? {
        return withContext(Dispatchers.IO) {
            noteDao.getNoteByIdDirect(id)
        }
    }

    // ===== Search =====

    fun searchNotes(query: String): Flow<List<Note>> {
        return noteDao.searchNotes(query)
    }

    // ===== CRUD Operations =====

    suspend fun saveNote(note: Note): Long {
        return withContext(Dispatchers.IO) {
            // An id of 0 marks a note that has not been stored yet, so it is inserted and the
            // DAO's returned value becomes the result. Otherwise the existing id is returned,
            // since updateNote's result is not used.
            if (note.id == 0L) {
                noteDao.insertNote(note)
            } else {
                noteDao.updateNote(note)
                note.id
            }
        }
    }

    suspend fun togglePin(id: Long, currentPinState: Boolean): Int {
        return withContext(Dispatchers.IO) {
            // The new state is the negation of what the caller passes, so a stale currentPinState
            // writes the wrong value. For example, passing false pins the note.
            noteDao.setPinned(id, !currentPinState, System.currentTimeMillis())
        }
    }

    suspend fun archiveNote(id: Long, isArchived: Boolean): Int {
        return withContext(Dispatchers.IO) {
            noteDao.setArchived(id, isArchived, System.currentTimeMillis())
        }
    }

    suspend fun moveToTrash(id: Long): Int {
        return withContext(Dispatchers.IO) {
            // Trashing only sets the deleted flag, and restoreFromTrash clears it. Only
            // deletePermanently and clearTrash go through DAO calls without that flag.
            noteDao.setDeleted(id, true, System.currentTimeMillis())
        }
    }

    suspend fun restoreFromTrash(id: Long): Int {
        return withContext(Dispatchers.IO) {
            noteDao.setDeleted(id, false, System.currentTimeMillis())
        }
    }

    suspend fun deletePermanently(id: Long): Int {
        return withContext(Dispatchers.IO) {
            noteDao.deleteNotePermanently(id)
        }
    }

    suspend fun clearTrash(): Int {
        return withContext(Dispatchers.IO) {
            noteDao.clearTrash()
        }
    }

    // ===== Preferences =====

    suspend fun setViewMode(mode: ViewMode) {
        // Not wrapped in withContext, unlike the DAO calls above.
        preferences.setViewMode(mode)
    }

    suspend fun setSortOption(sort: SortOption) {
        preferences.setSortOption(sort)
    }

    suspend fun setDefaultColor(colorIndex: Int) {
        preferences.setDefaultColor(colorIndex)
    }

    // ===== Recent =====

    suspend fun getRecentNotes(): List<Note> {
        return withContext(Dispatchers.IO) {
            noteDao.getRecentActiveNotes()
        }
    }

    // ===== Helpers =====

    // Pinned notes come first; both groups are ordered by the same sort option.
    private fun sortNotes(notes: List<Note>, sort: SortOption): List<Note> {
        val pinned = notes.filter { it.isPinned }
        val unpinned = notes.filter { !it.isPinned }

        val sortedUnpinned = when (sort) {
            SortOption.MODIFIED_DESC -> unpinned.sortedByDescending { it.updatedAt }
            SortOption.MODIFIED_ASC -> unpinned.sortedBy { it.updatedAt }
            SortOption.CREATED_DESC -> unpinned.sortedByDescending { it.createdAt }
            SortOption.CREATED_ASC -> unpinned.sortedBy { it.createdAt }
            // A blank title falls back to the content, compared case-insensitively. For example, a
            // note with an empty title and content "apple" sorts before one titled "Banana".
            SortOption.TITLE_AZ -> unpinned.sortedWith(compareBy(String.CASE_INSENSITIVE_ORDER) {
                it.title.ifBlank { it.content }
            })
        }

        val sortedPinned = when (sort) {
            SortOption.MODIFIED_DESC -> pinned.sortedByDescending { it.updatedAt }
            SortOption.MODIFIED_ASC -> pinned.sortedBy { it.updatedAt }
            SortOption.CREATED_DESC -> pinned.sortedByDescending { it.createdAt }
            SortOption.CREATED_ASC -> pinned.sortedBy { it.createdAt }
            SortOption.TITLE_AZ -> pinned.sortedWith(compareBy(String.CASE_INSENSITIVE_ORDER) {
                it.title.ifBlank { it.content }
            })
        }

        // The pinned group always precedes the unpinned group, whatever the sort option.
        return sortedPinned + sortedUnpinned
    }
}
