package app.camera.sdk.core.model;

/**
 * A message handed to CameraCtrlDao.onMessage, which runs it.
 */
public abstract class Command {
    public abstract void execute();
}
