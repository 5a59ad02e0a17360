package com.ralmelin.notes.ui

sealed interface UiScreen {
    data object Home : UiScreen

    /** An id of 0 opens a new note. */
    data class Editor(val noteId: Long) : UiScreen

    data object Archive : UiScreen

    data object Settings : UiScreen
}
