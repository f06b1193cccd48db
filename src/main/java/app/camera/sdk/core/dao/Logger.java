package app.camera.sdk.core.dao;

import app.settings.DebugLog;

/**
 * The log CameraCtrlDao and DownloadTask call: DebugLog's static log(tag, args...) under this name.
 */
public class Logger extends DebugLog {
}
