package m.playijk.ijklibrary;

public final class R {
    private R() {
    }

    public static final class drawable {
        public static final int ic_baseline_fullscreen_24 = 2131230944;
        public static final int ic_baseline_fullscreen_exit_24 = 2131230945;
        public static final int ic_error_ijklib = 2131230954;
        public static final int ic_pause_circle_ijklib = 2131230965;
        public static final int ic_play_circle_ijklib = 2131230966;
        public static final int selector_play_fullscreen = 2131231033;

        private drawable() {
        }
    }

    public static final class id {
        public static final int durationTextView = 2131362003;
        public static final int fullScreenViewHyh = 2131362087;
        public static final int loadingBackgroundView = 2131362168;
        public static final int loadingView = 2131362170;
        public static final int pauseButton = 2131362294;
        public static final int playBtnParent = 2131362304;
        public static final int playButton = 2131362305;
        public static final int positionTextView = 2131362312;
        public static final int seekBar = 2131362377;
        public static final int surfaceView = 2131362431;
        public static final int surfaceViewParent = 2131362432;
        public static final int viewActionFullscreen = 2131362525;
        public static final int viewError = 2131362544;

        private id() {
        }
    }

    public static final class layout {
        public static final int view_ijk_lib_player = 2131558600;
        public static final int view_ijk_nice_player_hyh = 2131558601;

        private layout() {
        }
    }

    public static final class string {
        public static final int app_name = 2131886117;

        private string() {
        }
    }

    public static final class style {
        public static final int PlayerLoadingProgressBarStyle = 2131951962;

        private style() {
        }
    }
}
