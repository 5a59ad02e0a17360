/*
 * Drives the real app under Robolectric through its Compose UI and waits on semantics nodes
 * instead of sleeping. Outcomes are checked in the database through the repository of the
 * activity's own view model. Helpers build notes the way a user would: open the editor, type, go
 * back, then wait for the note on Home.
 */
package com.ralmelin.notes

import android.appwidget.AppWidgetManager
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.getUnclippedBoundsInRoot
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isEnabled
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTextReplacement
import androidx.lifecycle.ViewModelProvider
import androidx.test.core.app.ActivityScenario
import androidx.test.espresso.Espresso.pressBack
import androidx.test.espresso.Espresso.pressBackUnconditionally
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.ralmelin.notes.ui.NotesViewModel
import com.ralmelin.notes.ui.UiScreen
import com.ralmelin.notes.ui.theme.NoteColorPresets
import com.ralmelin.notes.widget.NotesWidgetProvider
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TestRule
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf

@RunWith(AndroidJUnit4::class)
class AppTest {
    // AndroidViewModelFactory keeps the Application it was first made with; each test has its own.
    @get:Rule(order = 0)
    val forgetApplication = TestRule { base, _ ->
        ViewModelProvider.AndroidViewModelFactory::class.java.getDeclaredField("_instance")
            .run { isAccessible = true; set(null, null) }
        // The test statement runs unchanged; the rule only clears the field when applied, before
        // the activity starts.
        base
    }

    /**
     * Order 1 puts the activity rule inside the reset, so the factory is cleared before the
     * activity asks for its view model.
     */
    @get:Rule(order = 1)
    val rule = createAndroidComposeRule<MainActivity>()
    /**
     * A provider on the activity returns the instance the activity already created, so tests read
     * the data it writes.
     */
    private val repository get() = ViewModelProvider(rule.activity)[NotesViewModel::class.java].repository

    /**
     * Reads one emission of the active list, blocking the test thread.
     */
    private fun notes() = runBlocking { repository.activeNotes.first() }
    /**
     * Polls for up to five seconds until nodes matching the matcher exist, or, with present false,
     * are gone.
     */
    private fun waitFor(matcher: SemanticsMatcher, present: Boolean = true) =
        rule.waitUntil(5000) { rule.onAllNodes(matcher).fetchSemanticsNodes().isNotEmpty() == present }
    private fun click(description: String) {
        waitFor(hasContentDescription(description))
        rule.onNodeWithContentDescription(description).performClick()
    }
    /**
     * The unmerged tree reaches the title's own Text node inside the clickable card.
     */
    private fun open(title: String) = rule.onNodeWithText(title, useUnmergedTree = true).performClick()
    /**
     * hasText also matches a field's label, which tells the title field from the note field.
     */
    private fun field(label: String) = rule.onNode(hasSetTextAction() and hasText(label))
    /**
     * Valid only on Home, where the search field is the single editable node.
     */
    private fun search(query: String) = rule.onNode(hasSetTextAction()).performTextReplacement(query)
    private fun bounds(text: String) = rule.onNodeWithText(text).getUnclippedBoundsInRoot()

    private fun openNewNote(title: String) {
        click("New note")
        // Enabled fields mean loading has ended; disabled fields would refuse the typing.
        waitFor(hasText("Title") and isEnabled())
        field("Title").performTextInput(title)
    }

    private fun addNote(title: String, text: String = "") {
        openNewNote(title)
        field("Note").performTextInput(text)
        // Leaving the editor is what saves the note.
        pressBack()
        waitFor(hasText(title))
    }

    @Test
    fun backLeavesEachScreenForHomeThenTheApp() {
        for (screen in listOf("Settings", "Open archive", "New note")) {
            click(screen)
            // The New note button disappears once Home is left and returns after back.
            waitFor(hasContentDescription("New note"), present = false)
            pressBack()
            waitFor(hasContentDescription("New note"))
        }
        // pressBack would throw when back closes the app; the unconditional form allows that.
        pressBackUnconditionally()
        assertTrue(rule.activity.isFinishing)
    }

    @Test
    fun newNoteIsSavedOnLeavingAndEditsKeepItsId() {
        click("New note")
        waitFor(hasText("Title") and isEnabled())
        pressBack()
        rule.waitForIdle()
        // An untouched new note leaves no row.
        assertTrue(notes().isEmpty())
        addNote("Groceries", "milk")
        val note = notes().single()
        assertEquals(listOf("Groceries", "milk", 0), listOf(note.title, note.content, note.colorIndex))

        open("Groceries")
        waitFor(hasText("milk") and isEnabled())
        field("Note").performTextReplacement("eggs")
        click("Save and Go Back")
        waitFor(hasText("eggs"))
        // The same id with the new content shows that the edit updated the row rather than adding
        // one.
        assertEquals(listOf(note.id to "eggs"), notes().map { it.id to it.content })
    }

    @Test
    fun colorShareAndDeleteFromTheEditor() {
        openNewNote("Plan")
        click("Change Note Color")
        rule.onNodeWithText(NoteColorPresets[2].name).performClick()
        click("Share Plain Text")
        val chooser = shadowOf(rule.activity).nextStartedActivity
        // The started activity is the chooser, and the SEND intent rides in its EXTRA_INTENT.
        val send = chooser.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!
        // The shared text is the title, two line breaks and the content, trimmed; with no content
        // it is just Plan.
        assertEquals(listOf(Intent.ACTION_SEND, "text/plain", "Plan"), listOf(send.action, send.type, send.getStringExtra(Intent.EXTRA_TEXT)))
        click("Save and Go Back")
        waitFor(hasText("Plan"))
        assertEquals(2, notes().single().colorIndex)

        open("Plan")
        waitFor(hasContentDescription("Delete Note"))
        click("Delete Note")
        waitFor(hasText("Undo"))
        // Until undo, the note sits in the trash list rather than being removed.
        assertEquals(listOf("Plan"), runBlocking { repository.deletedNotes.first() }.map { it.title })
        rule.onNodeWithText("Undo").performClick()
        waitFor(hasText("Plan"))
        addNote("Spare")
        // Spare is the newest note, so it is the first card and the one deleted.
        rule.onAllNodesWithContentDescription("Delete note")[0].performClick()
        waitFor(hasText("Spare"), present = false)
        assertEquals(listOf("Plan"), notes().map { it.title })
        rule.onNodeWithText("Undo").performClick()
        waitFor(hasText("Spare"))
    }

    @Test
    fun pinPutsANoteFirstAndSearchNarrowsTheNotes() {
        addNote("First", "alpha")
        addNote("Second", "beta")
        // Second was saved later and lists first, so index 1 pins First, which must then rise
        // above it.
        rule.onAllNodesWithContentDescription("Pin")[1].performClick()
        waitFor(hasContentDescription("Unpin"))
        assertTrue(bounds("First").top < bounds("Second").top)

        // Upper-case ALPH still finds alpha.
        search("ALPH")
        waitFor(hasText("Second"), present = false)
        // A whitespace-only query shows every note again.
        search("  ")
        waitFor(hasText("Second"))
        search("beta")
        waitFor(hasText("First"), present = false)
        click("Clear search")
        waitFor(hasText("First"))
    }

    @Test
    fun archiveUnarchiveAndDeletePermanently() {
        addNote("Old")
        click("Archive note")
        waitFor(hasText("Old"), present = false)
        click("Open archive")
        click("Unarchive note")
        waitFor(hasText("Old"), present = false)
        click("Back to Notes")
        waitFor(hasText("Old"))
        click("Archive note")
        click("Open archive")
        click("Delete permanently")
        waitFor(hasText("Old"), present = false)
        // After a permanent delete the note is in no list at all.
        assertTrue(runBlocking { repository.archivedNotes.first() + repository.deletedNotes.first() + notes() }.isEmpty())
    }

    @Test
    fun settingsChangeHomeAndNewNotes() {
        click("List view")
        waitFor(hasContentDescription("Grid view"))
        click("Settings")
        // Each choice is scrolled into view first, as later rows can sit below the screen.
        for (choice in listOf("Staggered grid", "Title, A to Z", NoteColorPresets[5].name)) {
            rule.onNodeWithText(choice).performScrollTo().performClick()
        }
        pressBack()
        // Back on Home, grid mode offers List view again.
        waitFor(hasContentDescription("List view"))
        addNote("A", "one")
        addNote("b", "two")
        // In two columns, the title-sorted A and b sit side by side, with A on the left.
        assertTrue(bounds("A").left < bounds("b").left)
        // Both new notes took preset 5, the chosen default.
        assertEquals(listOf(5, 5), notes().map { it.colorIndex })
    }

    @Test
    fun widgetShowsTheNewestNoteAndItsButtonOpensANewNote() {
        addNote("Older", "one")
        addNote("Newer", "two")
        val widgets = shadowOf(AppWidgetManager.getInstance(rule.activity))
        // Creating the widget runs onUpdate.
        val id = widgets.createWidget(NotesWidgetProvider::class.java, R.layout.widget_notes)
        fun text(viewId: Int) = widgets.getViewFor(id).requireViewById<TextView>(viewId).text.toString()
        // The update's coroutine is posted to the main looper, which has to be idled for it to
        // run.
        rule.waitUntil(5000) { shadowOf(Looper.getMainLooper()).idle(); text(R.id.widget_note_1).isNotEmpty() }
        // Notes is the app name string, and Newer was saved last.
        assertEquals(listOf("Notes", "Newer", "two"), listOf(R.id.widget_title, R.id.widget_note_1, R.id.widget_note_snippet).map(::text))

        widgets.getViewFor(id).requireViewById<View>(R.id.btn_new_note).performClick()
        // Robolectric records the button's PendingIntent as a started activity. Launching it gives
        // a fresh activity whose view model opens a new note.
        ActivityScenario.launch<MainActivity>(shadowOf(rule.activity.application).nextStartedActivity).onActivity {
            assertEquals(UiScreen.Editor(0L), ViewModelProvider(it)[NotesViewModel::class.java].currentScreen.value)
        }
    }
}
