/*
 * Wraps the `view_ijk_nice_player_hyh` layout in typed references to eleven child views. In place
 * of a surface, this variant holds a `surfaceViewParent` frame, plus a play-button container, a
 * loading background and a fullscreen icon. `bind` resolves the ids in a fixed order and throws on
 * the first absent one, so every field of a returned binding is non-null. `inflate` attaches the
 * layout to a required parent and binds from that parent.
 */
package m.playijk.ijklibrary.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import java.util.Objects;

import m.playijk.ijklibrary.R;

public final class ViewIjkNicePlayerHyhBinding implements ViewBinding {
    public final TextView durationTextView;
    public final ImageView fullScreenViewHyh;
    /**
     * Kept as a plain `View`: its lookup result is never cast, so any view type with this id is
     * accepted.
     */
    public final View loadingBackgroundView;
    public final ProgressBar loadingView;
    public final ImageView pauseButton;
    public final FrameLayout playBtnParent;
    public final ImageView playButton;
    public final TextView positionTextView;
    private final View rootView;
    public final SeekBar seekBar;
    /**
     * A container frame rather than a `SurfaceView`, so whatever renders video must be added to it
     * separately.
     */
    public final FrameLayout surfaceViewParent;
    public final FrameLayout viewError;

    /**
     * Parameter order follows the lookup order in `bind`; `view2` is the loading background found
     * inside the combined condition.
     */
    private ViewIjkNicePlayerHyhBinding(View view, TextView textView, ImageView imageView, View view2, ProgressBar progressBar, ImageView imageView2, FrameLayout frameLayout, ImageView imageView3, TextView textView2, SeekBar seekBar, FrameLayout frameLayout2, FrameLayout frameLayout3) {
        this.rootView = view;
        this.durationTextView = textView;
        this.fullScreenViewHyh = imageView;
        this.loadingBackgroundView = view2;
        this.loadingView = progressBar;
        this.pauseButton = imageView2;
        this.playBtnParent = frameLayout;
        this.playButton = imageView3;
        this.positionTextView = textView2;
        this.seekBar = seekBar;
        this.surfaceViewParent = frameLayout2;
        this.viewError = frameLayout3;
    }

    @Override // androidx.viewbinding.ViewBinding
    public View getRoot() {
        return this.rootView;
    }

    public static ViewIjkNicePlayerHyhBinding bind(View view) {
        // Declared before the chain because the loading-background lookup is assigned inside an
        // `if` condition, not on its own line.
        View findChildViewById;
        int i = R.id.durationTextView;
        TextView textView = (TextView) ViewBindings.findChildViewById(view, i);
        if (textView != null) {
            i = R.id.fullScreenViewHyh;
            ImageView imageView = (ImageView) ViewBindings.findChildViewById(view, i);
            // The id is assigned to `i` inside the condition, so the error still names the right
            // view. If the fullscreen icon is null, short-circuiting leaves `i` at
            // `fullScreenViewHyh`; if only the loading background is null, `i` has already become
            // `loadingBackgroundView`.
            if (imageView != null && (findChildViewById = ViewBindings.findChildViewById(view, (i = R.id.loadingBackgroundView))) != null) {
                i = R.id.loadingView;
                ProgressBar progressBar = (ProgressBar) ViewBindings.findChildViewById(view, i);
                if (progressBar != null) {
                    i = R.id.pauseButton;
                    ImageView imageView2 = (ImageView) ViewBindings.findChildViewById(view, i);
                    if (imageView2 != null) {
                        i = R.id.playBtnParent;
                        FrameLayout frameLayout = (FrameLayout) ViewBindings.findChildViewById(view, i);
                        if (frameLayout != null) {
                            i = R.id.playButton;
                            ImageView imageView3 = (ImageView) ViewBindings.findChildViewById(view, i);
                            if (imageView3 != null) {
                                i = R.id.positionTextView;
                                TextView textView2 = (TextView) ViewBindings.findChildViewById(view, i);
                                if (textView2 != null) {
                                    i = R.id.seekBar;
                                    SeekBar seekBar = (SeekBar) ViewBindings.findChildViewById(view, i);
                                    if (seekBar != null) {
                                        i = R.id.surfaceViewParent;
                                        FrameLayout frameLayout2 = (FrameLayout) ViewBindings.findChildViewById(view, i);
                                        if (frameLayout2 != null) {
                                            i = R.id.viewError;
                                            FrameLayout frameLayout3 = (FrameLayout) ViewBindings.findChildViewById(view, i);
                                            if (frameLayout3 != null) {
                                                return new ViewIjkNicePlayerHyhBinding(view, textView, imageView, findChildViewById, progressBar, imageView2, frameLayout, imageView3, textView2, seekBar, frameLayout2, frameLayout3);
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
        // Reached only after a null lookup; `getResourceName(i)` turns the last id attempted into
        // a readable name for the exception message.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
    }

    public static ViewIjkNicePlayerHyhBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup) {
        // A null parent is rejected first because inflation attaches the layout directly into it.
        Objects.requireNonNull(viewGroup, "parent");
        layoutInflater.inflate(R.layout.view_ijk_nice_player_hyh, viewGroup);
        // Binding from the parent means the root of the returned binding is that parent, and
        // lookups search every view beneath it.
        return bind(viewGroup);
    }
}
