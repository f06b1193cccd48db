/*
 * Carries a device's version, mode, name, SD-card flag and chip between Android components as a
 * Parcelable. writeToParcel writes the five values in a fixed order, and CREATOR.createFromParcel
 * reads them back in that same order. A field added to one must therefore go in the same position
 * in the other.
 */
package com.telrovik.dvCS.dvcsBean

import android.os.Parcel
import android.os.Parcelable
import com.telrovik.dvCS.Chip

data class DeviceConfig(var version: String = "",
                        var mode: String = "",
                        var name: String = "",
                        var hasSdCard: Boolean = true,
                        var chip: Chip = Chip.None
):Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun toString(): String {
        return "DeviceConfig(version=$version, mode=$mode, name=$name, hasSdCard=$hasSdCard, chip=$chip)"
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(version)
        parcel.writeString(mode)
        parcel.writeString(name)
        parcel.writeInt(if (hasSdCard) 1 else 0)
        // The chip travels as its enum name and is restored with Chip.valueOf, which throws if the
        // name no longer matches a constant.
        parcel.writeString(chip.name)
    }

    companion object CREATOR : Parcelable.Creator<DeviceConfig> {
        override fun createFromParcel(parcel: Parcel): DeviceConfig {
            return DeviceConfig(
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!! ,
                parcel.readInt()!= 0,
                Chip.valueOf(parcel.readString()!!)
            )
        }
        override fun newArray(size: Int): Array<DeviceConfig?> {
            return arrayOfNulls(size)
        }
    }

}

