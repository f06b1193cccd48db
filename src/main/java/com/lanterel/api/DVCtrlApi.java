package com.lanterel.api;

import org.json.JSONObject;

/**
 * Camera control returned by W18DVToolApi.getDVCtrl(); CameraCtrlDao.DvCtrlApiImpl implements it.
 * Negative results: -7 bad argument, -11 busy, -12 nothing to stop, -13 no card, -14 card full,
 * -15 not supported.
 */
public interface DVCtrlApi {
    int abort();
    int changeCam();
    int changeMode(int index);
    int deleteDevFile(String mPath);
    int formatDeviceCard();
    JSONObject getCaptureAutoTimeInfo();
    String getCaptureAutoTimeStr();
    int getCaptureAutoTimeValue();
    JSONObject getCaptureMotionTimeInfo();
    String getCaptureMotionTimeStr();
    int getCaptureMotionTimeValue();
    float getCaptureTime();
    JSONObject getCaptureTimerTimeInfo();
    String getCaptureTimerTimeStr();
    int getCaptureTimerTimeValue();
    int getCurMode();
    int getCurModeCapture();
    int getCurModeRecord();
    int getBatteryInfo();
    int getExposureValue();
    int setExposureValue(int value);
    int getImageRotationOnOff();
    int setImageRotationOnOff(int open);
    int getRecordSoundOnOff();
    int setRecordSoundOnOff(int open);
    int getScreenSaverValue();
    int setScreenSaverValue(int value);
    JSONObject getRecordLapseTimeInfo();
    String getRecordLapseTimeStr();
    int getRecordLapseTimeValue();
    JSONObject getRecordLoopTimeInfo();
    String getRecordLoopTimeStr();
    int getRecordLoopTimeValue();
    int getRecordingTime();
    int getLightFreqValue();
    int setLightFreqValue(int index);
    int getSensorMode();
    int setSensorMode(int index);
    int getTimeWaterMarkOnOff();
    int setTimeWaterMarkOnOff(int open);
    int getWhiteBalanceValue();
    int setWhiteBalanceValue(int index);
    int getWifiOnOff();
    int resetDevice();
    int syncDeviceTime();
    int setWifiOff();
    int setIndicatedLightOnOff(int open);
    int getIndicatedLightOnOff();
    boolean isRecording();
    boolean isCapturing();
    long getTFCardSizeLeft();
    long getTFCardSizeTotal();
    int getSetValue(String key);
    int setSetValue(String key, int index);
    int setCaptureAutoTimeValue(int index);
    int setCaptureMotionTimeValue(int index);
    int setCaptureTimerTimeValue(int index);
    int setRecordLapseTimeValue(int index);
    int setRecordLoopTimeValue(int index);
    int getModeResolutionValue(int mode);
    String getModeResolutionStr(int mode);
    JSONObject getModeResolutionInfo(int mode);
    int setModeResolutionValue(int mode, int index);
    boolean isRtspDisable();
    int launch();
    int reqBatteryInfo();
    int setKeepAliveThreadOpen(boolean open);
}
