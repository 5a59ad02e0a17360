/*
 * Keeps navigation, search text and the last trashed note in private MutableStateFlows. It turns
 * the repository's preference and note flows into StateFlows for the UI. The search query drives
 * homeUiState: a blank query shows active notes, any other text shows repository search results,
 * and both paths add view mode, sort option and default color. Each action writes through the
 * repository in viewModelScope, and the UI sees the result only when the observed flows emit
 * again.
 */
package com.ralmelin.notes.ui

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import com.ralmelin.notes.data.local.AppDatabase
import com.ralmelin.notes.data.model.Note
import com.ralmelin.notes.data.preferences.NotesPreferences
import com.ralmelin.notes.data.preferences.SortOption
import com.ralmelin.notes.data.preferences.ViewMode
import com.ralmelin.notes.data.repository.NoteRepository
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

class NotesViewModel(application: Application) : AndroidViewModel(application) {
    private val db = AppDatabase.getInstance(application)
    private val prefs = NotesPreferences(application)
    internal val repository = NoteRepository(db.noteDao(), prefs)

    // ── Navigation State ────────────────────────────────────────────────

    private val _currentScreen = MutableStateFlow<UiScreen>(UiScreen.Home)
    val currentScreen: StateFlow<UiScreen> = _currentScreen.asStateFlow()

    private val _searchQuery = MutableStateFlow("")
    val searchQuery: StateFlow<String> = _searchQuery.asStateFlow()

    // ── Undo Trash State ────────────────────────────────────────────────

    private val _lastDeletedNote = MutableStateFlow<Note?>(null)
    val lastDeletedNote: StateFlow<Note?> = _lastDeletedNote.asStateFlow()

    // ── Reactive Flows ──────────────────────────────────────────────────

    val viewMode: StateFlow<ViewMode> = repository.viewMode
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), ViewMode.STAGGERED_GRID)

    /**
     * The note lists in homeUiState are not reordered here; the sort value is only passed through
     * into the state.
     */
    val sortOption: StateFlow<SortOption> = repository.sortOption
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), SortOption.MODIFIED_DESC)

    // ── Default Color Preference ───────────────────────────────────────

    val defaultColor: StateFlow<Int> = repository.defaultColor
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), 0)

    // ── Archive Data ────────────────────────────────────────────────────

    val archivedNotes: StateFlow<List<Note>> = repository.archivedNotes
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), emptyList())

    /**
     * flatMapLatest cancels the previous inner combine whenever the query changes, so results from
     * an older query stop arriving. WhileSubscribed(5000) keeps upstream collection alive for five
     * seconds after the last collector leaves, so a brief gap does not restart the queries.
     */
    @OptIn(ExperimentalCoroutinesApi::class)
    val homeUiState: StateFlow<HomeUiState> = _searchQuery
        .flatMapLatest { query ->
            if (query.isBlank()) {
                // combine emits only after every source has emitted once. The three StateFlows
                // always hold a value, so the first state waits only on activeNotes.
                combine(
                    repository.activeNotes,
                    viewMode,
                    sortOption,
                    defaultColor
                ) { notes, mode, sort, defColor ->
                    HomeUiState(
                        allNotes = notes,
                        pinnedNotes = notes.filter { it.isPinned },
                        otherNotes = notes.filter { !it.isPinned },
                        searchQuery = "",
                        isSearchActive = false,
                        viewMode = mode,
                        sortOption = sort,
                        defaultColor = defColor
                    )
                }
            } else {
                // Only the search uses the trimmed text, while the state keeps the raw query. For
                // example, " milk " searches "milk" but the search field still shows " milk ".
                combine(
                    repository.searchNotes(query.trim()),
                    viewMode,
                    sortOption,
                    defaultColor
                ) { searchResults, mode, sort, defColor ->
                    HomeUiState(
                        allNotes = searchResults,
                        pinnedNotes = searchResults.filter { it.isPinned },
                        otherNotes = searchResults.filter { !it.isPinned },
                        searchQuery = query,
                        isSearchActive = true,
                        viewMode = mode,
                        sortOption = sort,
                        defaultColor = defColor
                    )
                }
            }
        }
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), HomeUiState())

    // ── Navigation Actions ──────────────────────────────────────────────

    fun navigateTo(screen: UiScreen) {
        _currentScreen.value = screen
    }

    /**
     * Every non-Home screen returns to Home and reports true. Home returns false, which leaves the
     * back press unhandled.
     */
    fun navigateBack(): Boolean {
        return when (_currentScreen.value) {
            is UiScreen.Editor -> {
                _currentScreen.value = UiScreen.Home
                true
            }
            is UiScreen.Archive -> {
                _currentScreen.value = UiScreen.Home
                true
            }
            is UiScreen.Settings -> {
                _currentScreen.value = UiScreen.Home
                true
            }
            is UiScreen.Home -> false
        }
    }

    // ── Search Actions ──────────────────────────────────────────────────

    fun onSearchQueryChanged(query: String) {
        _searchQuery.value = query
    }

    fun clearSearch() {
        _searchQuery.value = ""
    }

    // ── Settings Actions ────────────────────────────────────────────────

    fun toggleViewMode() {
        viewModelScope.launch {
            // This reads the cached StateFlow value. Before the repository has emitted, that value
            // is the STAGGERED_GRID initial value, so a first toggle writes LIST.
            val newMode = if (viewMode.value == ViewMode.STAGGERED_GRID) ViewMode.LIST else ViewMode.STAGGERED_GRID
            repository.setViewMode(newMode)
        }
    }

    fun setViewMode(mode: ViewMode) {
        viewModelScope.launch {
            repository.setViewMode(mode)
        }
    }

    fun setSortOption(sort: SortOption) {
        viewModelScope.launch {
            repository.setSortOption(sort)
        }
    }

    fun setDefaultColor(colorIndex: Int) {
        viewModelScope.launch {
            repository.setDefaultColor(colorIndex)
        }
    }

    // ── Note Actions ────────────────────────────────────────────────────

    suspend fun saveNoteDirect(note: Note): Long {
        // Must be called from a coroutine. It returns whatever Long the repository's saveNote
        // returns.
        return repository.saveNote(note)
    }

    suspend fun getNote(id: Long): Note? {
        return repository.getNoteDirect(id)
    }

    fun togglePin(note: Note) {
        viewModelScope.launch {
            // The pin flag passed is the one on the given Note object, not a value read fresh from
            // the database.
            repository.togglePin(note.id, note.isPinned)
        }
    }

    fun archiveNote(note: Note, isArchived: Boolean = true) {
        viewModelScope.launch {
            repository.archiveNote(note.id, isArchived)
        }
    }

    fun deleteNoteWithUndo(note: Note) {
        viewModelScope.launch {
            // Only one note is remembered. Deleting a second note overwrites the first, which then
            // can no longer be undone here.
            _lastDeletedNote.value = note
            repository.moveToTrash(note.id)
        }
    }

    fun undoDelete() {
        // With nothing remembered, this returns without launching any work.
        val deletedNote = _lastDeletedNote.value ?: return
        viewModelScope.launch {
            repository.restoreFromTrash(deletedNote.id)
            // The undo state is cleared only after the restore call has finished.
            _lastDeletedNote.value = null
        }
    }

    fun clearUndo() {
        // The note stays in trash; this only drops the chance to restore it through undoDelete.
        _lastDeletedNote.value = null
    }

    fun deletePermanently(note: Note) {
        viewModelScope.launch {
            // This does not touch lastDeletedNote, so an earlier undo target is kept.
            repository.deletePermanently(note.id)
        }
    }
}
