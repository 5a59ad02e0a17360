/*
 * Edits one note held in local Compose state. A launched effect loads the stored note, or for id 0
 * the default color, and only then enables the fields and allows saving. Each edit changes that
 * state and stamps updatedAt, and nothing is written while typing. Leaving the screen disposes an
 * effect that holds all this state, and the note is saved then. The top bar changes the color,
 * shares the text, or deletes the note.
 */
package com.ralmelin.notes.ui.screens

import android.content.Intent
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.IconButton
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TextField
import androidx.compose.material3.TextFieldDefaults
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableLongState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewModelScope
import com.ralmelin.notes.data.model.Note
import com.ralmelin.notes.ui.NotesViewModel
import com.ralmelin.notes.ui.theme.NoteColorPresets
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch

/**
 * Skips a note not yet loaded and a new one left empty; a new note's id, once inserted, is kept in
 * currentId.
 */
fun saveCurrentNote(
    scope: CoroutineScope,
    isLoaded: MutableState<Boolean>,
    title: MutableState<String>,
    content: MutableState<String>,
    currentId: MutableLongState,
    viewModel: NotesViewModel,
    colorIndex: MutableIntState,
    isPinned: MutableState<Boolean>,
    isArchived: MutableState<Boolean>,
    createdAt: MutableLongState,
    updatedAt: MutableLongState
) {
    // Until loading ends the state holds defaults, and saving them would overwrite the stored note
    // with an empty one. The delete button clears this flag for the same reason.
    if (!isLoaded.value) return
    // Only a never-saved note is skipped when blank; an existing note the user has emptied is
    // still written. For example, opening New note, typing nothing and going back leaves no row.
    if (currentId.longValue == 0L && title.value.isBlank() && content.value.isBlank()) return
    // isDeleted keeps its default of false, so every save writes the note as not deleted.
    val note = Note(
        id = currentId.longValue,
        title = title.value,
        content = content.value,
        colorIndex = colorIndex.intValue,
        isPinned = isPinned.value,
        isArchived = isArchived.value,
        createdAt = createdAt.longValue,
        updatedAt = updatedAt.longValue
    )
    // The write runs later on the given scope, so its id reaches currentId only after this
    // function has returned.
    scope.launch { currentId.longValue = viewModel.saveNoteDirect(note) }
}

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun EditorScreen(viewModel: NotesViewModel, noteId: Long) {
    val context = LocalContext.current
    val isLoaded = remember { mutableStateOf(false) }
    val title = remember { mutableStateOf("") }
    val content = remember { mutableStateOf("") }
    // Starts at the opened id, 0 for a new note, and every save uses it.
    val currentId = remember { mutableLongStateOf(noteId) }
    val colorIndex = remember { mutableIntStateOf(0) }
    val isPinned = remember { mutableStateOf(false) }
    val isArchived = remember { mutableStateOf(false) }
    // A new note keeps these times; loading an existing note overwrites both with its stored
    // values.
    val createdAt = remember { mutableLongStateOf(System.currentTimeMillis()) }
    val updatedAt = remember { mutableLongStateOf(createdAt.longValue) }
    var showColors by remember { mutableStateOf(false) }
    // Only edits move updatedAt. A note opened and left unchanged saves its old time and keeps its
    // place in lists ordered by updatedAt.
    val edited = { updatedAt.longValue = System.currentTimeMillis() }

    LaunchedEffect(noteId) {
        // A note the view model cannot find takes the new-note branch and only gets the default
        // color.
        val note = if (noteId == 0L) null else viewModel.getNote(noteId)
        if (note == null) {
            // first() suspends until the stored default color is read.
            colorIndex.intValue = viewModel.repository.defaultColor.first()
        } else {
            title.value = note.title
            content.value = note.content
            colorIndex.intValue = note.colorIndex
            isPinned.value = note.isPinned
            isArchived.value = note.isArchived
            createdAt.longValue = note.createdAt
            updatedAt.longValue = note.updatedAt
        }
        // Set last: the fields stay disabled until now, so nothing typed can be replaced by the
        // loaded values, and saving is allowed from here on.
        isLoaded.value = true
    }
    // Every way out of the editor disposes this effect, and so saves the note.
    DisposableEffect(noteId) {
        // viewModelScope lives as long as the view model, so work started on it is not cut off
        // when this composition leaves.
        EditorScreenDisposeEffect(
            viewModel.viewModelScope, isLoaded, title, content, currentId, viewModel,
            colorIndex, isPinned, isArchived, createdAt, updatedAt
        )
    }

    // Recomputed from colorIndex, so picking a color repaints the background and border together.
    val (background, border) = presetColors(colorIndex.intValue)
    // Transparent containers let the preset background show through both fields.
    val fieldColors = TextFieldDefaults.colors(
        focusedContainerColor = Color.Transparent,
        unfocusedContainerColor = Color.Transparent,
        disabledContainerColor = Color.Transparent
    )
    Scaffold(
        containerColor = background,
        topBar = {
            TopAppBar(
                title = {},
                colors = TopAppBarDefaults.topAppBarColors(containerColor = background),
                navigationIcon = {
                    IconButton(onClick = { viewModel.navigateBack() }, content = ComposableSingletons.EditorScreen.saveBackIcon)
                },
                actions = {
                    Box {
                        IconButton(onClick = { showColors = true }, content = ComposableSingletons.EditorScreen.changeColorIcon)
                        DropdownMenu(expanded = showColors, onDismissRequest = { showColors = false }) {
                            // preset.id is stored as colorIndex and later used as a list position
                            // by presetColors, so each preset's id must equal its index. Choosing
                            // the third preset stores 2.
                            NoteColorPresets.forEach { preset ->
                                DropdownMenuItem(text = { Text(preset.name) }, onClick = {
                                    colorIndex.intValue = preset.id
                                    edited()
                                    showColors = false
                                })
                            }
                        }
                    }
                    IconButton(onClick = {
                        val send = Intent(Intent.ACTION_SEND).setType("text/plain")
                            .putExtra(Intent.EXTRA_TEXT, "${title.value}\n\n${content.value}".trim())
                        context.startActivity(Intent.createChooser(send, null))
                    }, content = ComposableSingletons.EditorScreen.shareIcon)
                    IconButton(onClick = {
                        // Unloaded, the editor saves nothing on leaving, so the save cannot undo the delete.
                        isLoaded.value = false
                        if (currentId.longValue != 0L) {
                            // Only the id is set; the other fields are Note defaults. A
                            // never-saved note has nothing to delete, and because loading is
                            // cleared, its typed text is dropped on leaving.
                            viewModel.deleteNoteWithUndo(Note(id = currentId.longValue))
                        }
                        viewModel.navigateBack()
                    }, content = ComposableSingletons.EditorScreen.deleteNoteIcon)
                }
            )
        }
    ) { padding ->
        Column(
            Modifier.padding(padding).padding(16.dp).fillMaxSize()
                .border(1.dp, border, RoundedCornerShape(12.dp))
        ) {
            // Disabled until loading ends; each change also stamps updatedAt.
            TextField(
                value = title.value,
                onValueChange = { title.value = it; edited() },
                modifier = Modifier.fillMaxWidth(),
                enabled = isLoaded.value,
                label = { Text("Title") },
                colors = fieldColors
            )
            TextField(
                value = content.value,
                onValueChange = { content.value = it; edited() },
                modifier = Modifier.fillMaxSize(),
                enabled = isLoaded.value,
                label = { Text("Note") },
                colors = fieldColors
            )
        }
    }
}
