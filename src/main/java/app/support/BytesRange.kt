/*
 * Integer start/end pair with value equality, a matching hash and a "start-end" string form.
 */
package app.support


import java.util.regex.Pattern

class BytesRange(
    val start: Int,
    val end: Int
) {

    companion object {
        /**
         * Compiled on first access; matches a single hyphen, slash or space.
         */
        val separatorPattern: Pattern by lazy { Pattern.compile("[-/ ]") }
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (BytesRange::class.java != other?.javaClass) {
            return false
        }
        other as BytesRange
        return start == other.start && end == other.end
    }

    /**
     * For (2, 5) the hash is 2 * 31 + 5 = 67.
     */
    override fun hashCode(): Int = start * 31 + end

    override fun toString(): String =
        String.format(null, "%s-%s", start.toString(), end.toString())

}
