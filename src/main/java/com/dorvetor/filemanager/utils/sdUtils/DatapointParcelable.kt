/*
 * Holds one progress snapshot: a name, file and byte totals with their progress, a raw speed, and
 * move and completed flags. It is Parcelable, so it can be sent through an Intent or Bundle.
 * writeToParcel and CREATOR must handle the fields in the same order.
 */
package com.dorvetor.filemanager.utils.sdUtils

import android.os.Parcel
import android.os.Parcelable

data class DatapointParcelable(
        val name: String?,
        val amountOfSourceFiles: Int,
        val sourceProgress: Int,
        val totalSize: Long,
        val byteProgress: Long,
        val speedRaw: Long,
        val move: Boolean,
        val completed: Boolean
) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    /**
     * The write order here must match the reads in createFromParcel exactly. Booleans are written
     * as the ints 1 or 0, and any nonzero int reads back as true.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(name)
        out.writeInt(amountOfSourceFiles)
        out.writeInt(sourceProgress)
        out.writeLong(totalSize)
        out.writeLong(byteProgress)
        out.writeLong(speedRaw)
        out.writeInt(if (move) 1 else 0)
        out.writeInt(if (completed) 1 else 0)
    }

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<DatapointParcelable> = object : Parcelable.Creator<DatapointParcelable> {
            override fun createFromParcel(`in`: Parcel): DatapointParcelable {
                return DatapointParcelable(
                        `in`.readString(),
                        `in`.readInt(),
                        `in`.readInt(),
                        `in`.readLong(),
                        `in`.readLong(),
                        `in`.readLong(),
                        `in`.readInt() != 0,
                        `in`.readInt() != 0)
            }

            override fun newArray(size: Int): Array<DatapointParcelable?> {
                return arrayOfNulls(size)
            }
        }

        /**
         * Starts a snapshot with sourceProgress, byteProgress and speedRaw at zero and completed
         * set to false. For example, ("a", 3, 4096L, true) gives 0 of 3 files and 0 of 4096 bytes,
         * marked as a move.
         */
        fun buildDatapointParcelable(name: String?, amountOfSourceFiles: Int, totalSize: Long, move: Boolean): DatapointParcelable? {
            return DatapointParcelable(name, amountOfSourceFiles, 0, totalSize, 0L, 0L, move, false)
        }
    }
}
