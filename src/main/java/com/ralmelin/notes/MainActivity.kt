/*
 * Runs the whole app in one activity. The view model's current screen, collected as Compose state,
 * picks which screen to draw. Back presses and launch intents go through the same view model.
 * Navigation therefore lives in the view model, which survives recreation, while this activity
 * only draws it and finishes when the view model reports nothing to go back to.
 */
package com.ralmelin.notes

import android.content.Intent
import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.OnBackPressedCallback
import androidx.activity.compose.setContent
import androidx.activity.viewModels
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.key
import com.ralmelin.notes.ui.NotesViewModel
import com.ralmelin.notes.ui.UiScreen
import com.ralmelin.notes.ui.screens.ArchiveScreen
import com.ralmelin.notes.ui.screens.EditorScreen
import com.ralmelin.notes.ui.screens.HomeScreen
import com.ralmelin.notes.ui.screens.SettingsScreen
import com.ralmelin.notes.ui.theme.IndicNotesTheme
import com.ralmelin.notes.widget.NotesWidgetProvider

class MainActivity : ComponentActivity() {

    private val viewModel: NotesViewModel by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        // Launched on Theme.App.Starting; the app itself runs on Theme.App.
        setTheme(R.style.Theme_App)
        // The theme is set before this call, so the window this activity builds uses Theme.App.
        super.onCreate(savedInstanceState)
        // Only on a fresh start: after recreation the view model still holds its screen, and
        // handling the intent again would navigate a second time.
        if (savedInstanceState == null) openFrom(intent)
        onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                // A false result ends the activity; the back test shows this happens from Home.
                if (!viewModel.navigateBack()) finish()
            }
        })
        setContent {
            IndicNotesTheme {
                val screen by viewModel.currentScreen.collectAsState()
                when (val current = screen) {
                    UiScreen.Home -> HomeScreen(viewModel)
                    is UiScreen.Editor -> key(current.noteId) { EditorScreen(viewModel, current.noteId) }
                    UiScreen.Archive -> ArchiveScreen(viewModel)
                    UiScreen.Settings -> SettingsScreen(viewModel)
                }
            }
        }
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        openFrom(intent)
    }

    /** The widget's new-note button opens the Editor on a new note. */
    private fun openFrom(intent: Intent?) {
        if (intent?.action == NotesWidgetProvider.ACTION_NEW_NOTE) viewModel.navigateTo(UiScreen.Editor(0L))
    }
}
