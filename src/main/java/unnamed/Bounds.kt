/*
 * Keeps a fixed copy of a Rect's four edges and gives it value equality, a matching hash and a
 * readable text form.
 */
package unnamed

import android.graphics.Rect

internal class Bounds constructor(rect: Rect) {
    val left: Int
    val top: Int
    val right: Int
    val bottom: Int

    /**
     * The edges are copied as ints, so later changes to the passed Rect do not affect this object.
     */
    init {
        left = rect.left
        top = rect.top
        right = rect.right
        bottom = rect.bottom
    }

    /**
     * For example, top 10 and bottom 50 give a height of 40; a rect whose bottom is above its top
     * gives a negative value.
     */
    fun height(): Int {
        return bottom - top
    }

    fun width(): Int {
        return right - left
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other?.javaClass != Bounds::class.java) {
            return false
        }
        val that = other as Bounds?
        if (this.left != that?.left) {
            return false
        }
        if (this.top != that.top) {
            return false
        }
        if (this.right != that.right) {
            return false
        }
        return this.bottom == that.bottom
    }

    /**
     * Combines the edges in the same order that equals compares them, so equal bounds always
     * produce the same hash.
     */
    override fun hashCode(): Int {
        var result = this.left
        result = 31 * result + top
        result = 31 * result + right
        result = 31 * result + bottom
        return result
    }

    override fun toString(): String {
        // Builds the text up to the right edge, then hands the bottom edge and the closing bracket
        // to BoundsFormatter.format.
        return BoundsFormatter.format(StringBuilder().append(Bounds::class.java.simpleName).append(" { [")
                .append(this.left).append(',').append(this.top).append(',').append(this.right).append(','),
                this.bottom, "] }")
    }
}
