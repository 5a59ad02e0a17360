/*
 * Lists archived notes from the view model's flow, each drawn as a NoteCard with two actions. One
 * action returns the note to the active list, and the other removes it from the database for good.
 * The bar's back button leaves through the view model's navigation.
 */
package com.ralmelin.notes.ui.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.IconButton
import androidx.compose.material3.Scaffold
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.ralmelin.notes.ui.NotesViewModel

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun ArchiveScreen(viewModel: NotesViewModel) {
    val notes by viewModel.archivedNotes.collectAsState()
    Scaffold(
        topBar = {
            TopAppBar(
                title = ComposableSingletons.ArchiveScreen.titleText,
                navigationIcon = {
                    IconButton(onClick = { viewModel.navigateBack() }, content = ComposableSingletons.ArchiveScreen.backIcon)
                }
            )
        }
    ) { padding ->
        LazyColumn(
            Modifier.padding(padding),
            contentPadding = PaddingValues(16.dp),
            verticalArrangement = Arrangement.spacedBy(8.dp)
        ) {
            // Keying by id keeps each item's composition with its note when the list changes.
            items(notes, key = { it.id }) { note ->
                NoteCard(note) {
                    // False clears the archive flag, and the note leaves this list once the flow
                    // emits again.
                    IconButton(onClick = { viewModel.archiveNote(note, false) }, content = ComposableSingletons.ArchiveScreen.unarchiveIcon)
                    // Unlike a delete from Home, this one offers no undo.
                    IconButton(onClick = { viewModel.deletePermanently(note) }, content = ComposableSingletons.ArchiveScreen.deleteIcon)
                }
            }
        }
    }
}
