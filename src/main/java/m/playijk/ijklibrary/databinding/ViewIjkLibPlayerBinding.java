/*
 * Wraps the `view_ijk_lib_player` layout in typed references to its nine child views. `bind` looks
 * each child up by id in a fixed order and throws as soon as one is absent, so a successful
 * binding always has every field non-null. `inflate` adds the layout to a required parent and then
 * binds from that parent, which becomes the root view.
 */
package m.playijk.ijklibrary.databinding;

import android.view.LayoutInflater;
import android.view.SurfaceView;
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

public final class ViewIjkLibPlayerBinding implements ViewBinding {
    public final TextView durationTextView;
    public final ProgressBar loadingView;
    public final ImageView pauseButton;
    public final ImageView playButton;
    public final TextView positionTextView;
    /**
     * Holds whatever view was passed to `bind`; after `inflate` this is the parent `ViewGroup`,
     * not a view created from the layout.
     */
    private final View rootView;
    public final SeekBar seekBar;
    public final SurfaceView surfaceView;
    public final ImageView viewActionFullscreen;
    public final FrameLayout viewError;

    /**
     * Parameters arrive in the order `bind` resolves them: duration text, loading bar, pause,
     * play, position text, seek bar, surface, fullscreen icon, error frame.
     */
    private ViewIjkLibPlayerBinding(View view, TextView textView, ProgressBar progressBar, ImageView imageView, ImageView imageView2, TextView textView2, SeekBar seekBar, SurfaceView surfaceView, ImageView imageView3, FrameLayout frameLayout) {
        this.rootView = view;
        this.durationTextView = textView;
        this.loadingView = progressBar;
        this.pauseButton = imageView;
        this.playButton = imageView2;
        this.positionTextView = textView2;
        this.seekBar = seekBar;
        this.surfaceView = surfaceView;
        this.viewActionFullscreen = imageView3;
        this.viewError = frameLayout;
    }

    @Override // androidx.viewbinding.ViewBinding
    public View getRoot() {
        return this.rootView;
    }

    public static ViewIjkLibPlayerBinding bind(View view) {
        // `i` always holds the id being looked up, so when a nested check fails it still names the
        // missing child. For example, if the seek bar is absent the chain stops with `i` equal to
        // `R.id.seekBar`.
        int i = R.id.durationTextView;
        TextView textView = (TextView) ViewBindings.findChildViewById(view, i);
        if (textView != null) {
            i = R.id.loadingView;
            ProgressBar progressBar = (ProgressBar) ViewBindings.findChildViewById(view, i);
            if (progressBar != null) {
                i = R.id.pauseButton;
                ImageView imageView = (ImageView) ViewBindings.findChildViewById(view, i);
                if (imageView != null) {
                    i = R.id.playButton;
                    ImageView imageView2 = (ImageView) ViewBindings.findChildViewById(view, i);
                    if (imageView2 != null) {
                        i = R.id.positionTextView;
                        TextView textView2 = (TextView) ViewBindings.findChildViewById(view, i);
                        if (textView2 != null) {
                            i = R.id.seekBar;
                            SeekBar seekBar = (SeekBar) ViewBindings.findChildViewById(view, i);
                            if (seekBar != null) {
                                i = R.id.surfaceView;
                                SurfaceView surfaceView = (SurfaceView) ViewBindings.findChildViewById(view, i);
                                if (surfaceView != null) {
                                    i = R.id.viewActionFullscreen;
                                    ImageView imageView3 = (ImageView) ViewBindings.findChildViewById(view, i);
                                    if (imageView3 != null) {
                                        i = R.id.viewError;
                                        FrameLayout frameLayout = (FrameLayout) ViewBindings.findChildViewById(view, i);
                                        if (frameLayout != null) {
                                            return new ViewIjkLibPlayerBinding(view, textView, progressBar, imageView, imageView2, textView2, seekBar, surfaceView, imageView3, frameLayout);
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when one lookup returned null; the message appends the resource name of
        // `i`, the first id that was missing.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
    }

    public static ViewIjkLibPlayerBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup) {
        // The parent must be non-null because the layout is inflated straight into it rather than
        // returned detached.
        Objects.requireNonNull(viewGroup, "parent");
        layoutInflater.inflate(R.layout.view_ijk_lib_player, viewGroup);
        // Binding from the parent means the lookups search beneath it; if it already holds views
        // with these ids, the first match found is what gets bound.
        return bind(viewGroup);
    }
}
