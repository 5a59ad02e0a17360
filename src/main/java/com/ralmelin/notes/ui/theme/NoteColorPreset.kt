package com.ralmelin.notes.ui.theme

import androidx.compose.ui.graphics.Color

/**
 * Preset palettes for notes.
 */
data class NoteColorPreset(
    val id: Int,
    val name: String,
    val lightBackground: Color,
    val lightBorder: Color,
    val darkBackground: Color,
    val darkBorder: Color
)
