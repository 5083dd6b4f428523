/*
 * Holds the layout and sort order for each of eleven screens, such as image, storage, zip and
 * hidden, as pairs of mutable fields. Every field has a default, so a no-argument instance starts
 * every screen in LINEAR layout with DATE_DEC sorting.
 */
package com.dorvetor.filemanager.model

/**
 * Being a data class with var fields, an instance can be changed in place, while copy() gives a
 * separate instance.
 */
data class ScreenMode(
    var imageScreenMode: ModeListView = ModeListView.LINEAR,
    var imageScreenSort: ModeSort = ModeSort.DATE_DEC,
    var videoScreenMode: ModeListView = ModeListView.LINEAR,
    var videoScreenSort: ModeSort = ModeSort.DATE_DEC,
    var audioScreenMode: ModeListView = ModeListView.LINEAR,
    var audioScreenSort: ModeSort = ModeSort.DATE_DEC,
    var docScreenMode: ModeListView = ModeListView.LINEAR,
    var docScreenSort: ModeSort = ModeSort.DATE_DEC,
    var appScreenMode: ModeListView = ModeListView.LINEAR,
    var appScreenSort: ModeSort = ModeSort.DATE_DEC,
    var storageScreenMode: ModeListView = ModeListView.LINEAR,
    var storageScreenSort: ModeSort = ModeSort.DATE_DEC,
    var zipScreenMode: ModeListView = ModeListView.LINEAR,
    var zipScreenSort: ModeSort = ModeSort.DATE_DEC,
    var recentScreenMode: ModeListView = ModeListView.LINEAR,
    var recentScreenSort: ModeSort = ModeSort.DATE_DEC,
    var favouriteScreenMode: ModeListView = ModeListView.LINEAR,
    var favouriteScreenSort: ModeSort = ModeSort.DATE_DEC,
    var analysisScreenMode: ModeListView = ModeListView.LINEAR,
    var analysisScreenSort: ModeSort = ModeSort.DATE_DEC,
    var hiddenScreenMode: ModeListView = ModeListView.LINEAR,
    var hiddenScreenSort: ModeSort = ModeSort.DATE_DEC,

) {
    /**
     * Layout choice stored in each ...ScreenMode field.
     */
    enum class ModeListView { GRID, LINEAR }
    /**
     * Name, date and size each pair with an ASC and a DEC variant, for six values.
     */
    enum class ModeSort { NAME_ASC, NAME_DEC, DATE_ASC, DATE_DEC, SIZE_ASC, SIZE_DEC }
}
