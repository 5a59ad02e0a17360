/*
 * Defines the fixed colors behind the app's look: two parallel sets of Material role tokens, one
 * light and one dark, which Theme.kt feeds into its two color schemes. It also lists per-note
 * palettes, each giving a background and a border for both modes. Every value is written as ARGB
 * hex with an FF alpha, so all colors are opaque.
 */
package com.ralmelin.notes.ui.theme

import androidx.compose.ui.graphics.Color

/**
 * Material theme color tokens for IndicNotes.
 */

// Light Theme Colors
val AmberPrimaryLight = Color(0xFFD97706)
/**
 * Each On token colors the text and icons drawn over its paired role, so changing one half of a
 * pair means checking contrast against the other.
 */
val AmberOnPrimaryLight = Color(0xFFFFFFFF) // Crisp white
val AmberPrimaryContainerLight = Color(0xFFFEF3C7) // Soft cream
val AmberOnPrimaryContainerLight = Color(0xFF78350F) // Deep brownish
val AmberSecondaryLight = Color(0xFFB45309)
val AmberOnSecondaryLight = Color(0xFFFFFFFF)
val AmberSecondaryContainerLight = Color(0xFFFDE68A)
val AmberOnSecondaryContainerLight = Color(0xFF451A03)
/**
 * Background fills the screen behind content, while surface colors the cards and sheets placed on
 * top of it, so the two are kept as separate roles.
 */
val AmberBackgroundLight = Color(0xFFFCFBF7) // Off-white, easy on the eye
val AmberOnBackgroundLight = Color(0xFF1F1C18)
val AmberSurfaceLight = Color(0xFFFFFFFF) // Pure white surface elements
val AmberOnSurfaceLight = Color(0xFF1F1C18)
val AmberSurfaceVariantLight = Color(0xFFF6F1E7) // Subtle container highlights
val AmberOnSurfaceVariantLight = Color(0xFF4F473F)
val AmberOutlineLight = Color(0xFFE2D9CC) // Soft border lines

// Dark Theme Colors
val AmberPrimaryDark = Color(0xFFFBBF24) // Golden
/**
 * The dark set mirrors the light set role by role. A token added on one side needs a counterpart
 * here and an entry in both schemes in Theme.kt.
 */
val AmberOnPrimaryDark = Color(0xFF451A03)
val AmberPrimaryContainerDark = Color(0xFF78350F)
val AmberOnPrimaryContainerDark = Color(0xFFFEF3C7)
val AmberSecondaryDark = Color(0xFFF59E0B)
val AmberOnSecondaryDark = Color(0xFF2E1502)
val AmberSecondaryContainerDark = Color(0xFF5A2A06)
val AmberOnSecondaryContainerDark = Color(0xFFFDE68A)
val AmberBackgroundDark = Color(0xFF171411) // Soft dark charcoal
val AmberOnBackgroundDark = Color(0xFFECE4D9)
val AmberSurfaceDark = Color(0xFF221E19)
val AmberOnSurfaceDark = Color(0xFFECE4D9)
val AmberSurfaceVariantDark = Color(0xFF2E2720) // Container tint
val AmberOnSurfaceVariantDark = Color(0xFFCEC2B3)
val AmberOutlineDark = Color(0xFF483E34)

/**
 * Ids run 0 through 7 in list order, so each preset's id equals its position. An id can serve as
 * an index only while that numbering and the order stay in step. Each preset carries both a light
 * and a dark pair, and whoever draws the note picks the pair for the current mode.
 */
val NoteColorPresets = listOf(
    NoteColorPreset(
        id = 0,
        name = "Warm Sunlight",
        lightBackground = Color(0xFFFFFBEB), // Amber 50
        lightBorder = Color(0xFFFDE68A), // Amber 200
        darkBackground = Color(0xFF2B2314),
        darkBorder = Color(0xFF4C3D21)
    ),
    NoteColorPreset(
        id = 1,
        name = "Golden Honey",
        lightBackground = Color(0xFFFEF3C7),
        lightBorder = Color(0xFFFCD34D),
        darkBackground = Color(0xFF332612), // Deep inky brown
        darkBorder = Color(0xFF5A441E)
    ),
    NoteColorPreset(
        id = 2,
        name = "Warm Coral",
        lightBackground = Color(0xFFFFECEB),
        lightBorder = Color(0xFFFECDD3),
        darkBackground = Color(0xFF35191B), // Deep mauve-charcoal
        darkBorder = Color(0xFF5D282C)
    ),
    NoteColorPreset(
        id = 3,
        name = "Soft Sage",
        lightBackground = Color(0xFFECFDF5),
        lightBorder = Color(0xFFA7F3D0),
        darkBackground = Color(0xFF142B21), // Deep slate green
        darkBorder = Color(0xFF224B3A)
    ),
    NoteColorPreset(
        id = 4,
        name = "Gentle Sky",
        lightBackground = Color(0xFFF0F9FF),
        lightBorder = Color(0xFFBAE6FD),
        darkBackground = Color(0xFF142636), // Deep sea navy
        darkBorder = Color(0xFF213F59)
    ),
    NoteColorPreset(
        id = 5,
        name = "Lavender Mist",
        lightBackground = Color(0xFFFAF5FF),
        lightBorder = Color(0xFFE9D5FF),
        darkBackground = Color(0xFF261936), // Deep velvet purple
        darkBorder = Color(0xFF442D5E)
    ),
    NoteColorPreset(
        id = 6,
        name = "Linen Paper",
        lightBackground = Color(0xFFFBF8F2),
        lightBorder = Color(0xFFE5DDD0),
        darkBackground = Color(0xFF24201B),
        darkBorder = Color(0xFF3E362D)
    ),
    NoteColorPreset(
        id = 7,
        name = "Warm Clay",
        lightBackground = Color(0xFFFDF2E9),
        lightBorder = Color(0xFFFAD7BD),
        darkBackground = Color(0xFF2F1F17), // Deep rich soil
        darkBorder = Color(0xFF503527)
    )
)
