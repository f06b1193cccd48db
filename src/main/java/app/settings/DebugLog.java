package app.settings;

import app.core.DebugFlags;

import android.util.Log;

public class DebugLog {
    private static boolean enabled;

    static {
        enabled = DebugFlags.debugEnabled;
    }

    public static void log(String fileName, Object... args) {
        if (!enabled) {
            return;
        }

        boolean flag = false;
        // Frame 3 is read as the caller of log. If the caller is a lambda, the method name comes
        // from frame 5, but the line number always from frame 3.
        StackTraceElement[] stackElements = Thread.currentThread().getStackTrace();
        if (stackElements[3].getMethodName().startsWith("lambda")) {
            flag = true;
        }
        String methodName = (flag ?
                stackElements[5].getMethodName() // *****lambda*****
                : stackElements[3].getMethodName()
        );

        String msgId = "(" + fileName + ".java:" + stackElements[3].getLineNumber() + ")";
        StringBuilder params = new StringBuilder();
        for (Object arg : args) {
            params.append(" ").append(arg).append(",");
        }
        // Drops the trailing comma: ("x", 1) logs " x, 1".
        if (args.length != 0) {
            params.deleteCharAt(params.length() - 1);
        }
        String logContent = methodName + "()[" + params + "]";
        Log.d(msgId, logContent);
    }
}
