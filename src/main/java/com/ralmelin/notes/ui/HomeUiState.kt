/*
 * Snapshot the Home screen reads: pinnedNotes and otherNotes fill its two groups, and viewMode
 * picks two columns or one.
 */
package com.ralmelin.notes.ui

import com.ralmelin.notes.data.model.Note
import com.ralmelin.notes.data.preferences.SortOption
import com.ralmelin.notes.data.preferences.ViewMode

data class HomeUiState(
    val allNotes: List<Note> = emptyList(),
    val pinnedNotes: List<Note> = emptyList(),
    val otherNotes: List<Note> = emptyList(),
    val searchQuery: String = "",
    val isSearchActive: Boolean = false,
    val viewMode: ViewMode = ViewMode.STAGGERED_GRID,
    val sortOption: SortOption = SortOption.MODIFIED_DESC,
    val defaultColor: Int = 0
)
