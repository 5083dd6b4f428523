package unnamed

/** Starts a path: [folder] + [name] + [separator], ready for the extension to be appended. */
object FileNameBuilder {

    @JvmStatic
    fun build(folder: String, name: String, separator: Char): StringBuilder =
        StringBuilder(folder).append(name).append(separator)
}
