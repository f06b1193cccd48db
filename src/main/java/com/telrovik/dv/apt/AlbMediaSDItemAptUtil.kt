/*
 * Shows the downloaded icon when downloaded is true and otherwise sets it to GONE so it takes no
 * space.
 */
package com.telrovik.dv.apt

import android.view.View
import android.widget.ImageView

class AlbMediaSDItemAptUtil {
    fun huiasdhasyuidUtil(viewDownloadedIcon: ImageView, downloaded: Boolean) {
        viewDownloadedIcon.visibility = if (downloaded) View.VISIBLE else View.GONE
    }


}
