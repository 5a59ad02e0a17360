/*
 * Draws the active notes as a search field above a staggered grid whose column count follows the
 * view mode, with pinned notes grouped before the rest. Cards open the editor, or pin, archive or
 * delete through the view model. The view model's last deleted note drives an undo snackbar.
 * presetColors and NoteCard are shared with the archive and editor screens, so a note shows the
 * same preset colors everywhere.
 */
package com.ralmelin.notes.ui.screens

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.clickable
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.staggeredgrid.LazyStaggeredGridScope
import androidx.compose.foundation.lazy.staggeredgrid.LazyVerticalStaggeredGrid
import androidx.compose.foundation.lazy.staggeredgrid.StaggeredGridCells
import androidx.compose.foundation.lazy.staggeredgrid.StaggeredGridItemSpan
import androidx.compose.foundation.lazy.staggeredgrid.items
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ViewList
import androidx.compose.material.icons.filled.Add
import androidx.compose.material.icons.filled.Archive
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material.icons.filled.GridView
import androidx.compose.material.icons.filled.PushPin
import androidx.compose.material.icons.filled.Settings
import androidx.compose.material.icons.outlined.PushPin
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.FloatingActionButton
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Scaffold
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.SnackbarResult
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.ralmelin.notes.R
import com.ralmelin.notes.data.model.Note
import com.ralmelin.notes.data.preferences.ViewMode
import com.ralmelin.notes.ui.NotesViewModel
import com.ralmelin.notes.ui.UiScreen
import com.ralmelin.notes.ui.theme.NoteColorPresets

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun HomeScreen(viewModel: NotesViewModel) {
    // Notes and settings arrive in one state object, while the query comes from its own flow and
    // is read directly by the search field.
    val state by viewModel.homeUiState.collectAsState()
    val query by viewModel.searchQuery.collectAsState()
    val lastDeleted by viewModel.lastDeletedNote.collectAsState()
    val snackbarHostState = remember { SnackbarHostState() }
    // Decides both the column count and which toggle icon shows.
    val grid = state.viewMode == ViewMode.STAGGERED_GRID

    // Keyed on the deleted note, so each new deletion restarts the effect and cancels any snackbar
    // still showing. The editor's delete navigates back here, so its snackbar also appears on
    // Home.
    LaunchedEffect(lastDeleted) {
        if (lastDeleted != null) {
            val result = snackbarHostState.showSnackbar("Note moved to trash", actionLabel = "Undo")
            // Undo restores the note; any other ending, such as a timeout or a swipe away, clears
            // the pending undo.
            if (result == SnackbarResult.ActionPerformed) viewModel.undoDelete() else viewModel.clearUndo()
        }
    }

    Scaffold(
        topBar = {
            TopAppBar(
                title = { Text(stringResource(R.string.app_name)) },
                actions = {
                    IconButton(onClick = viewModel::toggleViewMode) {
                        // The icon names the mode a tap switches to: in grid mode it offers the
                        // list.
                        if (grid) Icon(Icons.AutoMirrored.Filled.ViewList, "List view")
                        else Icon(Icons.Default.GridView, "Grid view")
                    }
                    IconButton(onClick = { viewModel.navigateTo(UiScreen.Archive) }) {
                        Icon(Icons.Default.Archive, "Open archive")
                    }
                    IconButton(onClick = { viewModel.navigateTo(UiScreen.Settings) }) {
                        Icon(Icons.Default.Settings, "Settings")
                    }
                }
            )
        },
        floatingActionButton = {
            FloatingActionButton(onClick = { viewModel.navigateTo(UiScreen.Editor(0L)) }) {
                Icon(Icons.Default.Add, "New note")
            }
        },
        snackbarHost = { SnackbarHost(snackbarHostState) }
    ) { padding ->
        Column(Modifier.padding(padding)) {
            // The field shows the query flow's value, so each keystroke passes through
            // onSearchQueryChanged and comes back before it is shown.
            OutlinedTextField(
                value = query,
                onValueChange = viewModel::onSearchQueryChanged,
                modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp),
                placeholder = { Text("Search notes") },
                trailingIcon = {
                    if (query.isNotEmpty()) IconButton(onClick = viewModel::clearSearch) {
                        Icon(Icons.Default.Close, "Clear search")
                    }
                },
                singleLine = true
            )
            // A list is the staggered grid in a single column.
            LazyVerticalStaggeredGrid(
                columns = StaggeredGridCells.Fixed(if (grid) 2 else 1),
                contentPadding = PaddingValues(16.dp),
                verticalItemSpacing = 8.dp,
                horizontalArrangement = Arrangement.spacedBy(8.dp)
            ) {
                // Headers appear only when something is pinned. With 2 pinned and 3 others, both
                // Pinned and Others show. With none pinned, no header shows. With every note
                // pinned, only Pinned shows.
                val grouped = state.pinnedNotes.isNotEmpty()
                notesGroup(if (grouped) "Pinned" else null, state.pinnedNotes, viewModel)
                notesGroup(if (grouped && state.otherNotes.isNotEmpty()) "Others" else null, state.otherNotes, viewModel)
            }
        }
    }
}

private fun LazyStaggeredGridScope.notesGroup(header: String?, notes: List<Note>, viewModel: NotesViewModel) {
    // FullLine stretches the header across both grid columns instead of one cell.
    if (header != null) item(span = StaggeredGridItemSpan.FullLine) {
        Text(header, style = MaterialTheme.typography.labelLarge)
    }
    items(notes) { note ->
        NoteCard(note, Modifier.clickable { viewModel.navigateTo(UiScreen.Editor(note.id)) }) {
            // A filled pin marks a pinned note, and a tap flips the pin through the view model.
            IconButton(onClick = { viewModel.togglePin(note) }) {
                if (note.isPinned) Icon(Icons.Filled.PushPin, "Unpin")
                else Icon(Icons.Outlined.PushPin, "Pin")
            }
            IconButton(onClick = { viewModel.archiveNote(note) }) { Icon(Icons.Default.Archive, "Archive note") }
            // The same undo-capable delete the editor uses; the snackbar above offers the undo.
            IconButton(onClick = { viewModel.deleteNoteWithUndo(note) }) { Icon(Icons.Default.Delete, "Delete note") }
        }
    }
}

/** The background and border of a note's preset, for the theme in force. */
@Composable
internal fun presetColors(colorIndex: Int): Pair<Color, Color> {
    // colorIndex is used directly as a list position, so it must lie within the presets' range.
    val preset = NoteColorPresets[colorIndex]
    // The light or dark pair follows the system dark setting read here.
    return if (isSystemInDarkTheme()) preset.darkBackground to preset.darkBorder
    else preset.lightBackground to preset.lightBorder
}

@Composable
internal fun NoteCard(note: Note, modifier: Modifier = Modifier, actions: @Composable RowScope.() -> Unit) {
    // Cards take their preset colors the same way the editor does, so a note looks alike in both
    // places.
    val (background, border) = presetColors(note.colorIndex)
    Card(
        modifier = modifier.fillMaxWidth(),
        colors = CardDefaults.cardColors(containerColor = background),
        border = BorderStroke(1.dp, border)
    ) {
        Column(Modifier.padding(start = 12.dp, top = 12.dp, end = 4.dp)) {
            // A blank title or blank content is left out rather than drawn as an empty line.
            // Content stops at six lines with an ellipsis.
            if (note.title.isNotBlank()) Text(note.title, fontWeight = FontWeight.Bold)
            if (note.content.isNotBlank()) Text(note.content, maxLines = 6, overflow = TextOverflow.Ellipsis)
            // The actions sit right-aligned in a row under the text.
            Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.End, content = actions)
        }
    }
}
