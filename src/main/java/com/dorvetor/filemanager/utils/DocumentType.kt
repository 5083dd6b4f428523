package com.dorvetor.filemanager.utils

/**
 * File categories by extension (lower case, without the dot). ALL has no extensions of its own
 * and stands for every other file.
 */
enum class DocumentType(val extensions: List<String>) {
    ALL(emptyList()),
    APK(listOf("apk", "xapk", "apks")),
    AUDIO(listOf("mp3", "wav", "ogg", "m4a", "aac", "flac", "amr", "wma", "opus", "mid")),
    DOC(listOf("txt", "pdf", "doc", "docx", "xls", "xlsx", "ppt", "pptx", "csv", "rtf", "odt", "ods", "odp")),
    IMAGE(listOf("jpg", "jpeg", "png", "gif", "bmp", "webp", "heic", "heif", "svg")),
    VIDEO(listOf("mp4", "mkv", "avi", "3gp", "mov", "webm", "flv", "wmv", "m4v", "ts")),
    ZIP(listOf("zip", "rar", "7z", "tar", "gz", "bz2", "xz"));

    companion object {
        /**
         * The first type listing the extension, case-insensitively; ALL when none does.
         */
        fun getTypeAll(extensions: String): DocumentType {
            val ext = extensions.lowercase()
            return values().firstOrNull { ext in it.extensions } ?: ALL
        }
    }
}

/**
 * Document sub-types, used to pick a thumbnail. ALL stands for anything not listed.
 */
enum class DocType(val extensions: List<String>) {
    ALL(emptyList()),
    DOC_TXT(listOf("txt", "csv", "rtf")),
    DOC_PDF(listOf("pdf")),
    DOC_DOC(listOf("doc", "docx", "odt")),
    DOC_EXCEL(listOf("xls", "xlsx", "ods")),
    DOC_NONE(listOf("ppt", "pptx", "odp"))
}
