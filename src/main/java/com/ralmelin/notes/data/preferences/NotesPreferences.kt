/*
 * Stores three note-list settings in the app's Preferences DataStore: view mode and sort option as
 * enum names, and default color as an int. Each setting is read through a Flow that maps every
 * DataStore emission, and written by a suspend setter that edits only its own key. The keys live
 * in the companion, so reads and writes use the same names.
 */
package com.ralmelin.notes.data.preferences

import android.content.Context
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.intPreferencesKey
import androidx.datastore.preferences.core.stringPreferencesKey
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

class NotesPreferences(private val context: Context) {

    companion object {
        private val VIEW_MODE_KEY = stringPreferencesKey("pref_view_mode")
        private val SORT_OPTION_KEY = stringPreferencesKey("pref_sort_option")
        private val DEFAULT_COLOR_KEY = intPreferencesKey("pref_default_color")
    }

    // Unknown or missing stored values fall back to the staggered grid.
    val viewModeFlow: Flow<ViewMode> = context.dataStore.data
        .map { preferences ->
            val modeName = preferences[VIEW_MODE_KEY] ?: ViewMode.STAGGERED_GRID.name
            // valueOf throws for any name that matches no constant, such as one saved before an
            // enum was renamed, and the catch turns that into the default.
            try {
                ViewMode.valueOf(modeName)
            } catch (e: Exception) {
                ViewMode.STAGGERED_GRID
            }
        }

    // Unknown or missing stored values fall back to newest-modified first.
    val sortOptionFlow: Flow<SortOption> = context.dataStore.data
        .map { preferences ->
            val sortName = preferences[SORT_OPTION_KEY] ?: SortOption.MODIFIED_DESC.name
            try {
                SortOption.valueOf(sortName)
            } catch (e: Exception) {
                SortOption.MODIFIED_DESC
            }
        }

    /**
     * Emits 0 until a color is saved, and the stored int passes through without a range check.
     */
    val defaultColorFlow: Flow<Int> = context.dataStore.data
        .map { preferences ->
            preferences[DEFAULT_COLOR_KEY] ?: 0
        }

    suspend fun setViewMode(mode: ViewMode) {
        // Storing mode.name keeps the value readable by valueOf in viewModeFlow, and all three
        // flows emit again after the edit.
        context.dataStore.edit { preferences ->
            preferences[VIEW_MODE_KEY] = mode.name
        }
    }

    suspend fun setSortOption(sort: SortOption) {
        context.dataStore.edit { preferences ->
            preferences[SORT_OPTION_KEY] = sort.name
        }
    }

    suspend fun setDefaultColor(colorIndex: Int) {
        context.dataStore.edit { preferences ->
            preferences[DEFAULT_COLOR_KEY] = colorIndex
        }
    }
}
