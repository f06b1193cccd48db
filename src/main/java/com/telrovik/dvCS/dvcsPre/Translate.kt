/*
 * Looks up a localized string resource for a preference label. An empty name gives "", and nine
 * fixed camera labels map to fixed resource names. Any other name becomes "pref_" plus its
 * lowercased form with spaces as underscores, so "Loop Recording" looks up pref_loop_recording.
 */
package com.telrovik.dvCS.dvcsPre

import android.content.Context
import java.util.Locale

object Translate {
    fun getText(context: Context, prefName: String): String {
        if(prefName.isEmpty()) return ""

        val key=prefName.lowercase(Locale.getDefault())
        val prefstring = "pref_" + key.replace(" ", "_")
         // Matching uses the original name exactly and is case-sensitive, so "4k" does not match
         // "4K" and looks up pref_4k instead.
         val sprefstring =when(prefName){
             "20M Pixels"->"image1"
             "16M Pixels"->"image2"
             "12M Pixels"->"image3"
             "8M Pixels"->"image4"

             "4K"->"vedio1"
             "2.7K 30fps"->"vedio2"
             "FHD 60fps"->"vedio3"
             "FHD 30fps"->"vedio4"
             "HD 120fps"->"vedio5"
             else->prefstring


         }
        val id = context.resources.getIdentifier(
            sprefstring,
            "string",
            context.getApplicationContext().packageName
        )
        return if (id != -1) {
            try {
                context.resources.getString(
                    id
                )
            } catch (e: Exception) {

                     // Falls back to the name itself, where translate takes an explicit default.
                     prefName
            }
        } else prefName



    }
}
