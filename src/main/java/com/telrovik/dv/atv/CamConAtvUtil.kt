/*
 * Holds the eight capture-mode icons of the camera control screen and switches them between
 * selected and unselected images. It also fills the SD space label and sets the photo and video
 * selectors from the current record settings. initMode must run before changTagAllModeUtil,
 * because that method reads every icon field. Each icon's tag is kept equal to the drawable it
 * shows, so the current image can be read back from the view.
 */
package com.telrovik.dv.atv

import android.annotation.SuppressLint
import android.view.View
import android.widget.ImageView
import com.telrovik.dv.R
import com.telrovik.dv.databinding.ActivityCamConAtvBinding
import com.telrovik.dv.viewmodel.CamConAtvVmd
import com.telrovik.dvCS.CameraMode
import com.telrovik.dvCS.dvcsBean.RecordSettings

class CamConAtvUtil constructor(
    private val camConAtv: CamConAtv,
    private val mBinding: ActivityCamConAtvBinding,
    private val mViewModel: CamConAtvVmd
) {
    /**
     * Only initMode assigns these fields. Reading any of them before initMode has run throws
     * UninitializedPropertyAccessException.
     */
    lateinit var mode0_rec: ImageView
    lateinit var mode1_slow_rec: ImageView
    lateinit var mode2_loop_rec: ImageView
    lateinit var mode3_timelapse_rec: ImageView
    lateinit var mode4_pic: ImageView
    lateinit var mode5_auto_pic: ImageView
    lateinit var mode6_continuous_pic: ImageView
    lateinit var mode7_time_pic: ImageView

    /**
     * Stores the caller's icon views in the matching fields, in parameter order. Passing the views
     * in the wrong order would highlight the wrong icon.
     */
    fun initMode(
        mode0_rec1: ImageView,
        mode1_slow_rec1: ImageView,
        mode2_loop_rec1: ImageView,
        mode3_timelapse_rec1: ImageView,
        mode4_pic1: ImageView,
        mode5_auto_pic1: ImageView,
        mode6_continuous_pic1: ImageView,
        mode7_time_pic1: ImageView
    ) {
        mode0_rec = mode0_rec1
        mode1_slow_rec = mode1_slow_rec1
        mode2_loop_rec = mode2_loop_rec1
        mode3_timelapse_rec = mode3_timelapse_rec1
        mode4_pic = mode4_pic1
        mode5_auto_pic = mode5_auto_pic1
        mode6_continuous_pic = mode6_continuous_pic1
        mode7_time_pic = mode7_time_pic1
    }

    @SuppressLint("ResourceType")
    fun changTagAllModeUtil(id: Int) {
        // Every icon is first reset to its unselected image, so at most one icon stays highlighted
        // after the when below. Each tag is set to the same id as its image so that the two never
        // disagree.
        mode0_rec.setImageResource(R.mipmap.rcd_nom_select_un)
        mode0_rec.tag = R.mipmap.rcd_nom_select_un

        mode1_slow_rec.setImageResource(R.mipmap.rcd_slow_select_un)
        mode1_slow_rec.tag = R.mipmap.rcd_slow_select_un

        mode2_loop_rec.setImageResource(R.mipmap.rcd_lop_select_un)
        mode2_loop_rec.tag = R.mipmap.rcd_lop_select_un

        mode3_timelapse_rec.setImageResource(R.mipmap.rcd_time_select_un)
        mode3_timelapse_rec.tag = R.mipmap.rcd_time_select_un

        mode4_pic.setImageResource(R.mipmap.pic_nom_pic_select_un)
        mode4_pic.tag = R.mipmap.pic_nom_pic_select_un

        mode5_auto_pic.setImageResource(R.mipmap.pic_auto_select_un)
        mode5_auto_pic.tag = R.mipmap.pic_auto_select_un

        mode6_continuous_pic.setImageResource(R.mipmap.pic_lianxu_select_un)
        mode6_continuous_pic.tag = R.mipmap.pic_lianxu_select_un

        mode7_time_pic.setImageResource(R.mipmap.pic_time_select_un)
        mode7_time_pic.tag = R.mipmap.pic_time_select_un

        // The id is a view id from R.id, not a CameraMode mode constant.
        when (id) {
            // If the id matches none of the eight branches, all icons stay unselected.
            R.id.mode0_rec -> {
                mode0_rec.setImageResource(R.mipmap.rcd_nom_select)
                mode0_rec.tag = R.mipmap.rcd_nom_select
            }

            R.id.mode1_slow_rec -> {
                mode1_slow_rec.setImageResource(R.mipmap.rcd_slow_select)
                mode1_slow_rec.tag = R.mipmap.rcd_slow_select
            }

            R.id.mode2_loop_rec -> {
                mode2_loop_rec.setImageResource(R.mipmap.rcd_lop_select)
                mode2_loop_rec.tag = R.mipmap.rcd_lop_select
            }

            R.id.mode3_timelapse_rec -> {
                mode3_timelapse_rec.setImageResource(R.mipmap.rcd_time_select)
                mode3_timelapse_rec.tag = R.mipmap.rcd_time_select
            }

            R.id.mode4_pic -> {
                mode4_pic.setImageResource(R.mipmap.pic_nom_pic_select)
                mode4_pic.tag = R.mipmap.pic_nom_pic_select
            }

            R.id.mode5_auto_pic -> {
                mode5_auto_pic.setImageResource(R.mipmap.pic_auto_select)
                mode5_auto_pic.tag = R.mipmap.pic_auto_select
            }

            R.id.mode6_continuous_pic -> {
                mode6_continuous_pic.setImageResource(R.mipmap.pic_lianxu_select)
                mode6_continuous_pic.tag = R.mipmap.pic_lianxu_select
            }

            R.id.mode7_time_pic -> {
                mode7_time_pic.setImageResource(R.mipmap.pic_time_select)
                mode7_time_pic.tag = R.mipmap.pic_time_select
            }
        }
    }

    /**
     * The text is always updated, but the label is only made visible when space.first is nonzero.
     * It is never hidden here, so a later zero reading leaves it shown. For example, free "3.2G"
     * and tot "32G" display as "3.2G/32G".
     */
    fun updateSdSpaceUtil(space: Pair<Double, Double>, free: String, tot: String) {
        if (space.first != 0.0) {
            mBinding.sdSpace.visibility = View.VISIBLE
        }
        mBinding.sdSpace.text = "$free/$tot"
    }

    /**
     * Modes 0–3 select the video selector and modes 4–7 select the photo selector, so exactly one
     * of them is selected. Any other mode leaves both selectors as they were.
     */
    fun initCamUtil(workState: RecordSettings) {
        when (workState.mode) {
            CameraMode.MODE0_VIDEO, CameraMode.MODE1_VIDEO_SLOW,
            CameraMode.MODE2_VIDEO_LOOP, CameraMode.MODE3_VIDEO_TIMELAPSE -> {
                mBinding.viewSelectPhoto.isSelected = false
                mBinding.viewSelectVideo.isSelected = true
            }

            CameraMode.MODE4_PHOTO, CameraMode.MODE5_PHOTO_AUTO, CameraMode.MODE6_PHOTO_BLURT, CameraMode.MODE7_PHOTO_TIMER -> {
                mBinding.viewSelectPhoto.isSelected = true
                mBinding.viewSelectVideo.isSelected = false
            }

            else -> {}
        }
    }
}
