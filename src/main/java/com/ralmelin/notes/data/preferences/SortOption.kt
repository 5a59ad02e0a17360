/*
 * Note orders offered in Settings, whose labels pair with these entries by position.
 */
package com.ralmelin.notes.data.preferences

enum class SortOption { MODIFIED_DESC, MODIFIED_ASC, CREATED_DESC, CREATED_ASC, TITLE_AZ }
