/*
 * Holds the settings and status of one download task, identified by tag, and lets it be sent
 * through a Parcel. writeToParcel and DownloadTaskStateCreator.createFromParcel must handle the
 * same fields in the same order, or every later value is read into the wrong field. The listener
 * is never written, so a rebuilt object always starts with a null listener.
 */
package app.apkinstall

import android.os.Parcel
import android.os.Parcelable

class DownloadTaskState(val tag: String) : Parcelable {
    var url = ""
    var filePath = ""
    var fileName = ""
    var mimeType = ""
    var title = ""
    var description = ""
    var uri = ""
    var progress = 0
    var size = 0
    var wifiOnly = false
    var autoResume = false
    var listener: DialogController? = null
    var completed = false
    var failed = false
    var extra = ""

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(tag)
        dest.writeString(url)
        dest.writeString(filePath)
        dest.writeString(fileName)
        dest.writeString(mimeType)
        dest.writeString(title)
        dest.writeString(description)
        dest.writeString(uri)
        dest.writeInt(progress)
        dest.writeInt(size)
        // Each Boolean takes one byte, 1 for true and 0 for false.
        dest.writeByte(if (wifiOnly) 1.toByte() else 0.toByte())
        dest.writeByte(if (autoResume) 1.toByte() else 0.toByte())
        dest.writeByte(if (completed) 1.toByte() else 0.toByte())
        dest.writeByte(if (failed) 1.toByte() else 0.toByte())
        dest.writeString(extra)
    }

    override fun describeContents(): Int = 0

    class DownloadTaskStateCreator : Parcelable.Creator<DownloadTaskState> {
        override fun createFromParcel(source: Parcel): DownloadTaskState =
            DownloadTaskState(source.readString()!!).apply {
                // Every string comes from a non-null Kotlin property, so !! holds for parcels
                // written by this class, but a parcel holding a null string would throw here.
                url = source.readString()!!
                filePath = source.readString()!!
                fileName = source.readString()!!
                mimeType = source.readString()!!
                title = source.readString()!!
                description = source.readString()!!
                uri = source.readString()!!
                progress = source.readInt()
                size = source.readInt()
                // Any nonzero byte reads as true, not just 1.
                wifiOnly = source.readByte() != 0.toByte()
                autoResume = source.readByte() != 0.toByte()
                completed = source.readByte() != 0.toByte()
                failed = source.readByte() != 0.toByte()
                extra = source.readString()!!
            }

        override fun newArray(size: Int): Array<DownloadTaskState?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR = DownloadTaskStateCreator()
    }
}
