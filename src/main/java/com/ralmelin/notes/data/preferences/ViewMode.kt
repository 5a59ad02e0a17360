/*
 * Home layouts: a two-column staggered grid, or the same grid in one column.
 */
package com.ralmelin.notes.data.preferences

enum class ViewMode { STAGGERED_GRID, LIST }
