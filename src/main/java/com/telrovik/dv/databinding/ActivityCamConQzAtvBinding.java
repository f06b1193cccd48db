/*
 * Binds the views of the activity_cam_con_qz_atv layout to typed final fields, so callers reach
 * them without their own id lookups. inflate builds the view tree from the layout resource,
 * optionally adds it to a parent, and hands the root to bind. bind resolves each required child by
 * id in a fixed order and throws a NullPointerException naming the first absent id; otherwise it
 * calls the private constructor, which stores every reference. getRoot returns the inflated root,
 * which is the same ConstraintLayout object that controlLy holds. An instance holds nothing but
 * these view references and never reassigns them after construction.
 */
package com.telrovik.dv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;
import com.telrovik.dv.R;
import com.telrovik.dv.RecStatusTextView;
import com.telrovik.dv.util.BatteryView;

/**
 * Holds one final reference per required view of the layout. Instances come only from bind, which
 * checks every looked-up view for null first, so a binding a caller receives never carries a null
 * field.
 */
@SuppressWarnings("all")
public final class ActivityCamConQzAtvBinding implements ViewBinding {

    // ===================================================================== constructor start. =====================================================================
    @NonNull
    private final ConstraintLayout rootView;
    /**
     * Private, so bind is the only way in. It receives views that bind has already found and
     * null-checked, except rootView and controlLy, which are both the root passed to bind.
     * Arguments are positional and many share the ImageView or TextView type, so a call that swaps
     * two same-typed arguments still compiles but wires a field to the wrong view.
     */
    private ActivityCamConQzAtvBinding(
        @NonNull ConstraintLayout rootView,
        @NonNull BatteryView batteryPercentage,
        @NonNull MaterialButton btnExit,
        @NonNull ConstraintLayout controlLy,
        @NonNull CardView cvResetTips,
        @NonNull ImageView fullAction,
        @NonNull Group fullGroup,
        @NonNull ImageView fullViewSett,
        @NonNull ImageView imgBattery,
        @NonNull ImageView imgSd,
        @NonNull ImageView ivCcFlip,
        @NonNull ImageView ivCcLeft,
        @NonNull ImageView ivCcRight,
        @NonNull LinearLayout llCcParent,
        @NonNull ImageView mainLandBack,
        @NonNull LinearLayout modeLyPhoto,
        @NonNull LinearLayout modeLyVideo,
        @NonNull ConstraintLayout modeSelectLy,
        @NonNull TextView picTime,
        @NonNull ConstraintLayout playLy,
        @NonNull MaterialCardView ptzProtectCard,
        @NonNull RecStatusTextView recTime,
        @NonNull TextView resolution,
        @NonNull TextView sdError,
        @NonNull TextView sdErrorText,
        @NonNull TextView sdSpace,
        @NonNull TextView timeInterval,
        @NonNull TextView tvPtzProtect,
        @NonNull TextView tvResetTipsText,
        @NonNull View vba,
        @NonNull ImageView viewAction,
        @NonNull ImageView viewCamFile,
        @NonNull ImageView viewFullScreen,
        @NonNull ImageView viewMainBack,
        @NonNull FrameLayout viewPlayerBg,
        @NonNull FrameLayout viewPlayerContainer,
        @NonNull ImageView viewSelectPhoto,
        @NonNull ImageView viewSelectVideo,
        @NonNull ImageView viewSett,
        @NonNull TextView viewTitle,
        @NonNull View viewTop,
        @NonNull TextView zoomText
    ) {
        // Kept apart from controlLy even though bind passes the same object for both; getRoot
        // reads this field.
        this.rootView = rootView;
        this.batteryPercentage = batteryPercentage;
        this.btnExit = btnExit;
        // controlLy is the layout root itself, not a child found by id, so anything done through
        // it acts on the whole root.
        this.controlLy = controlLy;
        this.cvResetTips = cvResetTips;
        this.fullAction = fullAction;
        // fullGroup is stored like any other view, although its type is a ConstraintLayout helper
        // rather than an ordinary widget.
        this.fullGroup = fullGroup;
        this.fullViewSett = fullViewSett;
        this.imgBattery = imgBattery;
        this.imgSd = imgSd;
        this.ivCcFlip = ivCcFlip;
        this.ivCcLeft = ivCcLeft;
        this.ivCcRight = ivCcRight;
        this.llCcParent = llCcParent;
        this.mainLandBack = mainLandBack;
        this.modeLyPhoto = modeLyPhoto;
        this.modeLyVideo = modeLyVideo;
        this.modeSelectLy = modeSelectLy;
        this.picTime = picTime;
        this.playLy = playLy;
        this.ptzProtectCard = ptzProtectCard;
        // recTime keeps the app's own RecStatusTextView type, so callers can use that class's
        // members without a cast.
        this.recTime = recTime;
        this.resolution = resolution;
        this.sdError = sdError;
        this.sdErrorText = sdErrorText;
        this.sdSpace = sdSpace;
        this.timeInterval = timeInterval;
        this.tvPtzProtect = tvPtzProtect;
        this.tvResetTipsText = tvResetTipsText;
        // vba is held only as a plain View, so callers need a cast for anything beyond View's own
        // methods.
        this.vba = vba;
        this.viewAction = viewAction;
        this.viewCamFile = viewCamFile;
        this.viewFullScreen = viewFullScreen;
        this.viewMainBack = viewMainBack;
        this.viewPlayerBg = viewPlayerBg;
        this.viewPlayerContainer = viewPlayerContainer;
        this.viewSelectPhoto = viewSelectPhoto;
        this.viewSelectVideo = viewSelectVideo;
        this.viewSett = viewSett;
        this.viewTitle = viewTitle;
        this.viewTop = viewTop;
        // Every field is final, so Java requires each one to be assigned exactly once in this
        // constructor; adding a view means a new field, a new parameter and a new assignment here.
        this.zoomText = zoomText;
    }
    // ===================================================================== constructor end. =====================================================================

    // ====================================================================== inflate start. =====================================================================

    public static @NonNull ActivityCamConQzAtvBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent and no attach, so the root gets no parent-derived layout params
        // and stays detached until the caller adds getRoot() somewhere.
        return ActivityCamConQzAtvBinding.inflate(inflater, null, false);
    }

    /**
     * Precondition: parent must be non-null whenever attachToParent is true, or the addView call
     * throws a NullPointerException. With attachToParent false, parent may be null; when it is
     * given, it only informs the root's layout params.
     */
    public static @NonNull ActivityCamConQzAtvBinding inflate(
        @NonNull LayoutInflater inflater,
        @Nullable ViewGroup parent,
        boolean attachToParent
    ) {
        // attachToRoot is the literal false, so LayoutInflater returns the layout's own root
        // rather than parent. A non-null parent still lets the inflater build layout params for
        // the root from that parent.
        Object rootView = inflater.inflate(R.layout.activity_cam_con_qz_atv, parent, false);
        // Attaching is done by hand after inflation; addView(View) appends the root as the last
        // child of parent.
        if (attachToParent) {
            parent.addView((View) rootView);
        }
        // bind runs after any attach, so if a required id is missing the exception is thrown with
        // the root already added to parent.
        return ActivityCamConQzAtvBinding.bind((View) rootView);
    }
    // ======================================================================= inflate end. =====================================================================

    // ======================================================================== bind start. =====================================================================

    public static @NonNull ActivityCamConQzAtvBinding bind(@NonNull View view) {
        // id of the view being looked up, reported if it is missing
        int missingId = R.id.battery_percentage;
        // Lookups run in a fixed order and nest, so the first null result ends the chain.
        // missingId is updated before each lookup, so it names the view being searched for when
        // control falls out of the nesting. For example, if battery_percentage and btnExit are
        // found but cv_reset_tips is absent, missingId is R.id.cv_reset_tips when the exception is
        // built.
        BatteryView batteryPercentage = ViewBindings.findChildViewById(view, R.id.battery_percentage);
        // Each null check guards the next lookup. The success path exists only inside the
        // innermost check, so every view must be found for a binding to be returned.
        if (batteryPercentage != null) {
            missingId = R.id.btnExit;
            // findChildViewById is generic and takes its type from the variable. If the layout
            // gives this id to a view of another class, the implicit cast throws
            // ClassCastException instead of the missing-view error.
            MaterialButton btnExit = ViewBindings.findChildViewById(view, R.id.btnExit);
            if (btnExit != null) {
                // missingId moves on to cv_reset_tips before controlLy because controlLy is not
                // looked up. It is the root cast to ConstraintLayout, so it cannot be missing; a
                // root of any other class throws ClassCastException on this cast.
                missingId = R.id.cv_reset_tips;
                ConstraintLayout controlLy = (ConstraintLayout) view;
                // cvResetTips is declared as a plain CardView, so a layout may place a CardView
                // subclass under this id and only CardView members are exposed.
                CardView cvResetTips = ViewBindings.findChildViewById(view, R.id.cv_reset_tips);
                if (cvResetTips != null) {
                    missingId = R.id.full_action;
                    ImageView fullAction = ViewBindings.findChildViewById(view, R.id.full_action);
                    if (fullAction != null) {
                        missingId = R.id.fullGroup;
                        // fullGroup is found by id like any other child and is just as required; a
                        // layout without it fails here even though it is a helper rather than a
                        // widget.
                        Group fullGroup = ViewBindings.findChildViewById(view, R.id.fullGroup);
                        if (fullGroup != null) {
                            missingId = R.id.full_viewSett;
                            ImageView fullViewSett = ViewBindings.findChildViewById(view, R.id.full_viewSett);
                            if (fullViewSett != null) {
                                missingId = R.id.img_battery;
                                ImageView imgBattery = ViewBindings.findChildViewById(view, R.id.img_battery);
                                if (imgBattery != null) {
                                    missingId = R.id.img_sd;
                                    ImageView imgSd = ViewBindings.findChildViewById(view, R.id.img_sd);
                                    if (imgSd != null) {
                                        missingId = R.id.iv_cc_flip;
                                        // iv_cc_flip, iv_cc_left and iv_cc_right are three
                                        // separate required lookups; the absence of any one
                                        // reports its own id, not the group's.
                                        ImageView ivCcFlip = ViewBindings.findChildViewById(view, R.id.iv_cc_flip);
                                        if (ivCcFlip != null) {
                                            missingId = R.id.iv_cc_left;
                                            ImageView ivCcLeft = ViewBindings.findChildViewById(view, R.id.iv_cc_left);
                                            if (ivCcLeft != null) {
                                                missingId = R.id.iv_cc_right;
                                                ImageView ivCcRight = ViewBindings.findChildViewById(view, R.id.iv_cc_right);
                                                if (ivCcRight != null) {
                                                    missingId = R.id.ll_cc_parent;
                                                    // llCcParent is found by id under the root like the
                                                    // other views, so what it contains in the layout
                                                    // does not change the lookup.
                                                    LinearLayout llCcParent = ViewBindings.findChildViewById(view, R.id.ll_cc_parent);
                                                    if (llCcParent != null) {
                                                        missingId = R.id.main_land_back;
                                                        ImageView mainLandBack = ViewBindings.findChildViewById(view, R.id.main_land_back);
                                                        if (mainLandBack != null) {
                                                            missingId = R.id.mode_ly_photo;
                                                            // mode_ly_photo and mode_ly_video are checked one
                                                            // after the other; if only the video one is absent,
                                                            // missingId is R.id.mode_ly_video when the chain
                                                            // stops.
                                                            LinearLayout modeLyPhoto = ViewBindings.findChildViewById(view, R.id.mode_ly_photo);
                                                            if (modeLyPhoto != null) {
                                                                missingId = R.id.mode_ly_video;
                                                                LinearLayout modeLyVideo = ViewBindings.findChildViewById(view, R.id.mode_ly_video);
                                                                if (modeLyVideo != null) {
                                                                    missingId = R.id.modeSelectLy;
                                                                    // modeSelectLy is a ConstraintLayout found by id,
                                                                    // distinct from the root cast used for controlLy;
                                                                    // both fields have the same type but refer to
                                                                    // different views.
                                                                    ConstraintLayout modeSelectLy = ViewBindings.findChildViewById(view, R.id.modeSelectLy);
                                                                    if (modeSelectLy != null) {
                                                                        missingId = R.id.picTime;
                                                                        TextView picTime = ViewBindings.findChildViewById(view, R.id.picTime);
                                                                        if (picTime != null) {
                                                                            missingId = R.id.play_ly;
                                                                            ConstraintLayout playLy = ViewBindings.findChildViewById(view, R.id.play_ly);
                                                                            if (playLy != null) {
                                                                                missingId = R.id.ptzProtectCard;
                                                                                // ptzProtectCard is typed as MaterialCardView, so
                                                                                // unlike cvResetTips the view under this id must be
                                                                                // a MaterialCardView or a subclass.
                                                                                MaterialCardView ptzProtectCard = ViewBindings.findChildViewById(view, R.id.ptzProtectCard);
                                                                                if (ptzProtectCard != null) {
                                                                                    missingId = R.id.recTime;
                                                                                    // recTime must be the app's RecStatusTextView or a
                                                                                    // subclass; a plain TextView with this id fails the
                                                                                    // cast rather than the null check.
                                                                                    RecStatusTextView recTime = ViewBindings.findChildViewById(view, R.id.recTime);
                                                                                    if (recTime != null) {
                                                                                        missingId = R.id.resolution;
                                                                                        TextView resolution = ViewBindings.findChildViewById(view, R.id.resolution);
                                                                                        if (resolution != null) {
                                                                                            missingId = R.id.sdError;
                                                                                            // sdError and sdErrorText are separate ids and both
                                                                                            // required; finding one says nothing about the
                                                                                            // other.
                                                                                            TextView sdError = ViewBindings.findChildViewById(view, R.id.sdError);
                                                                                            if (sdError != null) {
                                                                                                missingId = R.id.sdErrorText;
                                                                                                TextView sdErrorText = ViewBindings.findChildViewById(view, R.id.sdErrorText);
                                                                                                if (sdErrorText != null) {
                                                                                                    missingId = R.id.sd_space;
                                                                                                    TextView sdSpace = ViewBindings.findChildViewById(view, R.id.sd_space);
                                                                                                    if (sdSpace != null) {
                                                                                                        missingId = R.id.timeInterval;
                                                                                                        // timeInterval is typed only as TextView, so any
                                                                                                        // TextView subclass in the layout satisfies this
                                                                                                        // lookup.
                                                                                                        TextView timeInterval = ViewBindings.findChildViewById(view, R.id.timeInterval);
                                                                                                        if (timeInterval != null) {
                                                                                                            missingId = R.id.tvPtzProtect;
                                                                                                            TextView tvPtzProtect = ViewBindings.findChildViewById(view, R.id.tvPtzProtect);
                                                                                                            if (tvPtzProtect != null) {
                                                                                                                missingId = R.id.tv_reset_tips_text;
                                                                                                                TextView tvResetTipsText = ViewBindings.findChildViewById(view, R.id.tv_reset_tips_text);
                                                                                                                if (tvResetTipsText != null) {
                                                                                                                    missingId = R.id.vba;
                                                                                                                    // vba is requested as a plain View, so any view
                                                                                                                    // class with this id passes; only its absence stops
                                                                                                                    // the chain.
                                                                                                                    View vba = ViewBindings.findChildViewById(view, R.id.vba);
                                                                                                                    if (vba != null) {
                                                                                                                        missingId = R.id.viewAction;
                                                                                                                        ImageView viewAction = ViewBindings.findChildViewById(view, R.id.viewAction);
                                                                                                                        if (viewAction != null) {
                                                                                                                            missingId = R.id.viewCamFile;
                                                                                                                            ImageView viewCamFile = ViewBindings.findChildViewById(view, R.id.viewCamFile);
                                                                                                                            if (viewCamFile != null) {
                                                                                                                                missingId = R.id.viewFullScreen;
                                                                                                                                ImageView viewFullScreen = ViewBindings.findChildViewById(view, R.id.viewFullScreen);
                                                                                                                                if (viewFullScreen != null) {
                                                                                                                                    missingId = R.id.viewMainBack;
                                                                                                                                    ImageView viewMainBack = ViewBindings.findChildViewById(view, R.id.viewMainBack);
                                                                                                                                    if (viewMainBack != null) {
                                                                                                                                        missingId = R.id.viewPlayerBg;
                                                                                                                                        // viewPlayerBg and viewPlayerContainer are two
                                                                                                                                        // separate FrameLayout ids; each is required and
                                                                                                                                        // reported on its own when absent.
                                                                                                                                        FrameLayout viewPlayerBg = ViewBindings.findChildViewById(view, R.id.viewPlayerBg);
                                                                                                                                        if (viewPlayerBg != null) {
                                                                                                                                            missingId = R.id.viewPlayerContainer;
                                                                                                                                            FrameLayout viewPlayerContainer = ViewBindings.findChildViewById(view, R.id.viewPlayerContainer);
                                                                                                                                            if (viewPlayerContainer != null) {
                                                                                                                                                missingId = R.id.viewSelectPhoto;
                                                                                                                                                // viewSelectPhoto and viewSelectVideo are looked up
                                                                                                                                                // like the mode_ly_photo and mode_ly_video layouts
                                                                                                                                                // but under their own ids, so each of the four must
                                                                                                                                                // exist.
                                                                                                                                                ImageView viewSelectPhoto = ViewBindings.findChildViewById(view, R.id.viewSelectPhoto);
                                                                                                                                                if (viewSelectPhoto != null) {
                                                                                                                                                    missingId = R.id.viewSelectVideo;
                                                                                                                                                    ImageView viewSelectVideo = ViewBindings.findChildViewById(view, R.id.viewSelectVideo);
                                                                                                                                                    if (viewSelectVideo != null) {
                                                                                                                                                        missingId = R.id.viewSett;
                                                                                                                                                        ImageView viewSett = ViewBindings.findChildViewById(view, R.id.viewSett);
                                                                                                                                                        if (viewSett != null) {
                                                                                                                                                            missingId = R.id.viewTitle;
                                                                                                                                                            TextView viewTitle = ViewBindings.findChildViewById(view, R.id.viewTitle);
                                                                                                                                                            if (viewTitle != null) {
                                                                                                                                                                missingId = R.id.viewTop;
                                                                                                                                                                // viewTop, like vba, is requested as a plain View
                                                                                                                                                                // and fails only when the id is absent.
                                                                                                                                                                View viewTop = ViewBindings.findChildViewById(view, R.id.viewTop);
                                                                                                                                                                if (viewTop != null) {
                                                                                                                                                                    missingId = R.id.zoomText;
                                                                                                                                                                    // Last lookup in the chain; changing the order of
                                                                                                                                                                    // lookups changes which id is reported when several
                                                                                                                                                                    // are missing at once, because only the first absent
                                                                                                                                                                    // one is named.
                                                                                                                                                                    TextView zoomText = ViewBindings.findChildViewById(view, R.id.zoomText);
                                                                                                                                                                    if (zoomText != null) {
                                                                                                                                                                        // Reached only when every lookup above returned
                                                                                                                                                                        // non-null. The root is cast again for rootView,
                                                                                                                                                                        // giving the same object as controlLy. Arguments
                                                                                                                                                                        // must stay in the constructor's parameter order,
                                                                                                                                                                        // since same-typed swaps are not caught by the
                                                                                                                                                                        // compiler.
                                                                                                                                                                        ActivityCamConQzAtvBinding binding = new ActivityCamConQzAtvBinding((ConstraintLayout) view, batteryPercentage, btnExit, controlLy, cvResetTips, fullAction, fullGroup, fullViewSett, imgBattery, imgSd, ivCcFlip, ivCcLeft, ivCcRight, llCcParent, mainLandBack, modeLyPhoto, modeLyVideo, modeSelectLy, picTime, playLy, ptzProtectCard, recTime, resolution, sdError, sdErrorText, sdSpace, timeInterval, tvPtzProtect, tvResetTipsText, vba, viewAction, viewCamFile, viewFullScreen, viewMainBack, viewPlayerBg, viewPlayerContainer, viewSelectPhoto, viewSelectVideo, viewSett, viewTitle, viewTop, zoomText);
                                                                                                                                                                        // The only return in bind; every other path ends at
                                                                                                                                                                        // the throw below.
                                                                                                                                                                        return binding;
                                                                                                                                                                    }
                                                                                                                                                                }
                                                                                                                                                            }
                                                                                                                                                        }
                                                                                                                                                    }
                                                                                                                                                }
                                                                                                                                            }
                                                                                                                                        }
                                                                                                                                    }
                                                                                                                                }
                                                                                                                            }
                                                                                                                        }
                                                                                                                    }
                                                                                                                }
                                                                                                            }
                                                                                                        }
                                                                                                    }
                                                                                                }
                                                                                            }
                                                                                        }
                                                                                    }
                                                                                }
                                                                            }
                                                                        }
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when some lookup returned null. getResourceName turns the numeric id into
        // its full name of the form package:id/entry, for example ending in id/sd_space when
        // sd_space was the first view not found.
        String resourceName = view.getResources().getResourceName(missingId);
        // No binding is constructed on this path, so a layout lacking any required id fails at
        // bind time with that id in the message.
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }
    // ========================================================================= bind end. ======================================================================

    // ==================================================================== implements start. ===================================================================
    public @NonNull ConstraintLayout getRoot() {
        // Returns the object bind received, the same one controlLy holds; after the
        // single-argument inflate this is the view the caller must attach.
        return this.rootView;
    }
    // ===================================================================== implements end. ====================================================================

    // ==================================================================== members start. ======================================================================
    public final @NonNull BatteryView batteryPercentage;
    /**
     * Declared as MaterialButton, so the view under btnExit must be that class or a subclass.
     */
    public final @NonNull MaterialButton btnExit;
    /**
     * Same object as getRoot(); never null-checked by id because it is the root passed to bind
     * rather than a looked-up child.
     */
    public final @NonNull ConstraintLayout controlLy;
    public final @NonNull CardView cvResetTips;
    public final @NonNull ImageView fullAction;
    /**
     * A ConstraintLayout Group; setting its visibility applies that visibility to the views it
     * references in the layout.
     */
    public final @NonNull Group fullGroup;
    public final @NonNull ImageView fullViewSett;
    public final @NonNull ImageView imgBattery;
    public final @NonNull ImageView imgSd;
    public final @NonNull ImageView ivCcFlip;
    public final @NonNull ImageView ivCcLeft;
    public final @NonNull ImageView ivCcRight;
    public final @NonNull LinearLayout llCcParent;
    public final @NonNull ImageView mainLandBack;
    public final @NonNull LinearLayout modeLyPhoto;
    public final @NonNull LinearLayout modeLyVideo;
    public final @NonNull ConstraintLayout modeSelectLy;
    public final @NonNull TextView picTime;
    public final @NonNull ConstraintLayout playLy;
    /**
     * Typed as MaterialCardView, narrower than cvResetTips, which is only a CardView.
     */
    public final @NonNull MaterialCardView ptzProtectCard;
    /**
     * The app's own RecStatusTextView type, kept so callers reach its members directly.
     */
    public final @NonNull RecStatusTextView recTime;
    public final @NonNull TextView resolution;
    public final @NonNull TextView sdError;
    public final @NonNull TextView sdErrorText;
    public final @NonNull TextView sdSpace;
    public final @NonNull TextView timeInterval;
    public final @NonNull TextView tvPtzProtect;
    public final @NonNull TextView tvResetTipsText;
    /**
     * Exposed only as View; callers must cast to use anything beyond View methods.
     */
    public final @NonNull View vba;
    public final @NonNull ImageView viewAction;
    public final @NonNull ImageView viewCamFile;
    public final @NonNull ImageView viewFullScreen;
    public final @NonNull ImageView viewMainBack;
    /**
     * viewPlayerBg and viewPlayerContainer are distinct FrameLayouts found by separate ids.
     */
    public final @NonNull FrameLayout viewPlayerBg;
    public final @NonNull FrameLayout viewPlayerContainer;
    public final @NonNull ImageView viewSelectPhoto;
    public final @NonNull ImageView viewSelectVideo;
    public final @NonNull ImageView viewSett;
    public final @NonNull TextView viewTitle;
    /**
     * Like vba, exposed only as a plain View.
     */
    public final @NonNull View viewTop;
    /**
     * Last field; a new field needs a matching constructor parameter, assignment and lookup in
     * bind, or the class will not compile or the view stays unbound.
     */
    public final @NonNull TextView zoomText;
    // ======================================================================= members end. =====================================================================

}
