package app.core;

public class DebugFlags {
    /** Read once when DebugLog loads. */
    public static boolean debugEnabled = false;
}
