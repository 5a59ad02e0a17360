/*
 * Shows three radio groups: view mode, sort order and default note color. Each row is selected
 * when it matches the value collected from the view model, and tapping it sets that value. A new
 * selection appears only once the view model's flow emits it again. The default color chosen here
 * is what the editor gives a new note.
 */
package com.ralmelin.notes.ui.screens

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.selection.selectable
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.RadioButton
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.ralmelin.notes.data.preferences.SortOption
import com.ralmelin.notes.data.preferences.ViewMode
import com.ralmelin.notes.ui.NotesViewModel
import com.ralmelin.notes.ui.theme.NoteColorPresets

/**
 * zip pairs entries with labels by position, so STAGGERED_GRID gets Staggered grid. The labels
 * must follow enum order, and an entry left without a label would be dropped from the screen.
 */
private val viewModeLabels = ViewMode.entries.zip(listOf("Staggered grid", "List"))

/**
 * Five labels for the five entries, in SortOption's declaration order.
 */
private val sortOptionLabels = SortOption.entries.zip(
    listOf("Modified, newest first", "Modified, oldest first", "Created, newest first", "Created, oldest first", "Title, A to Z")
)

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun SettingsScreen(viewModel: NotesViewModel) {
    val viewMode by viewModel.viewMode.collectAsState()
    val sortOption by viewModel.sortOption.collectAsState()
    val defaultColor by viewModel.defaultColor.collectAsState()
    Scaffold(
        topBar = {
            TopAppBar(
                title = { Text("Settings") },
                navigationIcon = {
                    IconButton(onClick = { viewModel.navigateBack() }) { Icon(Icons.AutoMirrored.Filled.ArrowBack, "Back") }
                }
            )
        }
    ) { padding ->
        Column(Modifier.padding(padding).verticalScroll(rememberScrollState())) {
            SectionTitle("View mode")
            viewModeLabels.forEach { (mode, label) -> OptionRow(label, mode == viewMode) { viewModel.setViewMode(mode) } }
            SectionTitle("Sort notes by")
            sortOptionLabels.forEach { (sort, label) -> OptionRow(label, sort == sortOption) { viewModel.setSortOption(sort) } }
            SectionTitle("Default note color")
            // Rows compare preset.id with the stored default, the same id the editor stores as
            // colorIndex.
            NoteColorPresets.forEach { preset ->
                OptionRow(preset.name, preset.id == defaultColor) { viewModel.setDefaultColor(preset.id) }
            }
        }
    }
}

@Composable
private fun SectionTitle(text: String) {
    Text(text, Modifier.padding(16.dp), style = MaterialTheme.typography.titleSmall, color = MaterialTheme.colorScheme.primary)
}

@Composable
private fun OptionRow(label: String, selected: Boolean, onClick: () -> Unit) {
    // selectable makes the whole row one touch target and reports it as a selectable option.
    Row(
        Modifier.fillMaxWidth().selectable(selected, onClick = onClick).padding(horizontal = 16.dp, vertical = 4.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // A null onClick leaves taps to the row, so the button handles no clicks of its own.
        RadioButton(selected = selected, onClick = null)
        Text(label, Modifier.padding(start = 8.dp))
    }
}
