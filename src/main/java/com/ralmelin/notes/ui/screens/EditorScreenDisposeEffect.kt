package com.ralmelin.notes.ui.screens

import androidx.compose.runtime.DisposableEffectResult
import com.ralmelin.notes.ui.NotesViewModel

/**
 * Dispose effect that saves the open note when the editor effect leaves composition. It keeps the
 * state holders rather than their values, so the save sees whatever the user typed up to the
 * moment of disposal.
 */
class EditorScreenDisposeEffect(
    private val scope: kotlinx.coroutines.CoroutineScope,
    private val isLoaded: androidx.compose.runtime.MutableState<Boolean>,
    private val title: androidx.compose.runtime.MutableState<String>,
    private val content: androidx.compose.runtime.MutableState<String>,
    private val currentId: androidx.compose.runtime.MutableLongState,
    private val viewModel: NotesViewModel,
    private val colorIndex: androidx.compose.runtime.MutableIntState,
    private val isPinned: androidx.compose.runtime.MutableState<Boolean>,
    private val isArchived: androidx.compose.runtime.MutableState<Boolean>,
    private val createdAt: androidx.compose.runtime.MutableLongState,
    private val updatedAt: androidx.compose.runtime.MutableLongState
) : DisposableEffectResult {
    /**
     * Compose calls this when the effect leaves composition or its keys change, so the save runs
     * on each of those exits.
     */
    override fun dispose() {
        saveCurrentNote(
            scope = scope,
            isLoaded = isLoaded,
            title = title,
            content = content,
            currentId = currentId,
            viewModel = viewModel,
            colorIndex = colorIndex,
            isPinned = isPinned,
            isArchived = isArchived,
            createdAt = createdAt,
            updatedAt = updatedAt
        )
    }
}
