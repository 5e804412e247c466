/*
 * Holds a nullable key and value string and carries them through an Android Parcel. The Parcel
 * constructor reads the fields in the same order writeToParcel writes them, and CREATOR lets the
 * platform rebuild single items and arrays.
 */
package io.dcloud.H5A74CF18.bean

import android.os.Parcel
import android.os.Parcelable

class Bank() : Parcelable {
    var key: String? = null
    var value: String? = null

    /**
     * Reads must match writeToParcel's order, key then value, or the two fields swap.
     */
    constructor(parcel: Parcel) : this() {
        key = parcel.readString()
        value = parcel.readString()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(key)
        parcel.writeString(value)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<Bank> {
        override fun createFromParcel(parcel: Parcel): Bank {
            return Bank(parcel)
        }

        override fun newArray(size: Int): Array<Bank?> {
            return arrayOfNulls(size)
        }
    }
}
