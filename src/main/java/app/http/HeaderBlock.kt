package app.http

/** Header names and values, alternating: name at even index, its value after it. */
class HeaderBlock(val namesAndValues: Array<String>)
