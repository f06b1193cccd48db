package app.camera.dao;

import app.camera.sdk.core.model.Command;

public interface DeviceStatus {
    void start2();

    void onMessage(Command msg);
}
