/*
 * Declares the Room queries over the notes table. Flow queries emit again whenever the table
 * changes, the suspend writes return changed-row counts or the new id, and the two non-suspending
 * queries block the calling thread.
 */
package com.ralmelin.notes.data.local

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Query
import androidx.room.Update
import com.ralmelin.notes.data.model.Note
import kotlinx.coroutines.flow.Flow

/** Active notes are neither archived nor deleted. */
@Dao
interface NoteDao {

    @Query("SELECT * FROM notes WHERE isArchived = 0 AND isDeleted = 0 ORDER BY updatedAt DESC")
    fun getActiveNotes(): Flow<List<Note>>

    @Query("SELECT * FROM notes WHERE isArchived = 1 AND isDeleted = 0 ORDER BY updatedAt DESC")
    fun getArchivedNotes(): Flow<List<Note>>

    @Query("SELECT * FROM notes WHERE isDeleted = 1 ORDER BY updatedAt DESC")
    fun getDeletedNotes(): Flow<List<Note>>

    @Query("SELECT * FROM notes WHERE id = :id")
    fun getNoteById(id: Long): Flow<Note?>

    @Query("SELECT * FROM notes WHERE id = :id")
    fun getNoteByIdDirect(id: Long): Note?

    @Query(
        "SELECT * FROM notes WHERE isArchived = 0 AND isDeleted = 0 " +
            "AND (title LIKE '%' || :query || '%' OR content LIKE '%' || :query || '%') " +
            "ORDER BY isPinned DESC, updatedAt DESC"
    )
    /**
     * SQLite LIKE ignores ASCII case, so ALPH finds alpha. An empty query matches every active
     * note, and a % or _ in the query acts as a wildcard. Only this query puts pinned notes first.
     */
    fun searchNotes(query: String): Flow<List<Note>>

    @Insert
    suspend fun insertNote(note: Note): Long

    @Update
    suspend fun updateNote(note: Note): Int

    /**
     * Each flag setter also stamps updatedAt, which moves the note to the top of every updatedAt
     * DESC list. The result counts changed rows, 0 for an unknown id.
     */
    @Query("UPDATE notes SET isPinned = :isPinned, updatedAt = :updatedAt WHERE id = :id")
    suspend fun setPinned(id: Long, isPinned: Boolean, updatedAt: Long): Int

    @Query("UPDATE notes SET isArchived = :isArchived, updatedAt = :updatedAt WHERE id = :id")
    suspend fun setArchived(id: Long, isArchived: Boolean, updatedAt: Long): Int

    @Query("UPDATE notes SET isDeleted = :isDeleted, updatedAt = :updatedAt WHERE id = :id")
    suspend fun setDeleted(id: Long, isDeleted: Boolean, updatedAt: Long): Int

    @Query("DELETE FROM notes WHERE id = :id")
    suspend fun deleteNotePermanently(id: Long): Int

    @Query("DELETE FROM notes WHERE isDeleted = 1")
    suspend fun clearTrash(): Int

    /**
     * Blocking, newest first, capped at five rows.
     */
    @Query("SELECT * FROM notes WHERE isArchived = 0 AND isDeleted = 0 ORDER BY updatedAt DESC LIMIT 5")
    fun getRecentActiveNotes(): List<Note>
}
