package com.dorvetor.filemanager.utils.sdUtils

/**
 * A file operation could not run because its shell is not running.
 */
class ShellNotRunningException : Exception("Shell stopped running")
