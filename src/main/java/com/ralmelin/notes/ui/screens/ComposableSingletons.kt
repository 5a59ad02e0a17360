/*
 * Holds ready-made composable lambdas for the title and action icons of the archive and editor
 * screens, with one nested object per screen. Each lambda is stored in a val, so it is created
 * once, when its object is first initialized, and the same instance is reused on every use. Colors
 * are read from MaterialTheme inside each lambda, so they are resolved during composition and
 * follow the theme around the call site.
 */
package com.ralmelin.notes.ui.screens

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.ColorLens
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material.icons.filled.Share
import androidx.compose.material.icons.filled.Unarchive
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.font.FontWeight

internal object ComposableSingletons {

    internal object ArchiveScreen {
        internal val titleText: @Composable () -> Unit = {
            Text(text = "Archive", fontWeight = FontWeight.Bold)
        }

        /**
         * No tint is given, so Icon falls back to the current LocalContentColor. The AutoMirrored
         * arrow flips in right-to-left layouts.
         */
        internal val backIcon: @Composable () -> Unit = {
            Icon(
                imageVector = Icons.AutoMirrored.Filled.ArrowBack,
                contentDescription = "Back to Notes"
            )
        }

        /**
         * The primary tint marks restoring as the ordinary action, while the delete icon below
         * uses the error color.
         */
        internal val unarchiveIcon: @Composable () -> Unit = {
            Icon(
                imageVector = Icons.Default.Unarchive,
                contentDescription = "Unarchive note",
                tint = MaterialTheme.colorScheme.primary
            )
        }

        internal val deleteIcon: @Composable () -> Unit = {
            Icon(
                imageVector = Icons.Default.Delete,
                contentDescription = "Delete permanently",
                tint = MaterialTheme.colorScheme.error
            )
        }
    }

    internal object EditorScreen {
        /**
         * This lambda only draws the back arrow. Its label mentions saving, but nothing here
         * saves.
         */
        internal val saveBackIcon: @Composable () -> Unit = {
            Icon(
                imageVector = Icons.AutoMirrored.Filled.ArrowBack,
                contentDescription = "Save and Go Back",
                tint = MaterialTheme.colorScheme.onSurface
            )
        }

        /**
         * The color lens and share icons both use onSurfaceVariant, a muted tint next to the
         * onSurface back arrow.
         */
        internal val changeColorIcon: @Composable () -> Unit = {
            Icon(
                imageVector = Icons.Default.ColorLens,
                contentDescription = "Change Note Color",
                tint = MaterialTheme.colorScheme.onSurfaceVariant
            )
        }

        internal val shareIcon: @Composable () -> Unit = {
            Icon(
                imageVector = Icons.Default.Share,
                contentDescription = "Share Plain Text",
                tint = MaterialTheme.colorScheme.onSurfaceVariant
            )
        }

        internal val deleteNoteIcon: @Composable () -> Unit = {
            Icon(
                imageVector = Icons.Default.Delete,
                contentDescription = "Delete Note",
                tint = MaterialTheme.colorScheme.error
            )
        }
    }
}
