/*
 * Wraps the editor's note state in a DisposableEffectResult so that when the effect leaves
 * composition, every held state is handed to saveCurrentNote. The class only carries the state
 * holders and forwards them on dispose.
 */
package com.ralmelin.notes.ui.screens

import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableLongState
import androidx.compose.runtime.MutableState
import com.ralmelin.notes.ui.NotesViewModel
import kotlinx.coroutines.CoroutineScope

class EditorScreenDisposeEffect(
    private val scope: CoroutineScope,
    private val isLoaded: MutableState<Boolean>,
    private val title: MutableState<String>,
    private val content: MutableState<String>,
    private val currentId: MutableLongState,
    private val viewModel: NotesViewModel,
    private val colorIndex: MutableIntState,
    private val isPinned: MutableState<Boolean>,
    private val isArchived: MutableState<Boolean>,
    private val createdAt: MutableLongState,
    private val updatedAt: MutableLongState
) : DisposableEffectResult {
    /**
     * Compose calls this once the owning DisposableEffect leaves composition or its keys change.
     * The state holders themselves are passed, not copies of their values, so saveCurrentNote sees
     * each value as it stands at that moment.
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
