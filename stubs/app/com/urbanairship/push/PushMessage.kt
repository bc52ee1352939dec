// Stand-in for the push service's PushMessage (not served by any registry): a Parcelable wrapper
// around the push's Bundle.
package com.urbanairship.push

import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable

class PushMessage(private val pushBundle: Bundle) : Parcelable {

    fun getPushBundle(): Bundle = Bundle(pushBundle)

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) = dest.writeBundle(pushBundle)

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<PushMessage> {
            override fun createFromParcel(source: Parcel) = PushMessage(source.readBundle(PushMessage::class.java.classLoader) ?: Bundle())

            override fun newArray(size: Int) = arrayOfNulls<PushMessage>(size)
        }
    }
}
