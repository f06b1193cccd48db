/*
 * Exposes the device SDK to apps as one static facade. Every method forwards to the shared
 * `AppContext.getInstance()` singleton, either directly or through one of its components
 * (`deviceInfo`, `settingsManager`, `files`, `downloader`, `dvCtrl`, `thumbs`). Results are
 * returned unchanged, so all state and any required call order live in that singleton. This class
 * adds no checks, caching or state of its own.
 */
package com.lanterel.api;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.widget.RelativeLayout;

import org.json.JSONArray;
import org.json.JSONObject;

import tool.sdk.internal.device.core.AppContext;

public class W18DVToolApi {

    /** 初始化Tool */
    public static void initTool(Application application){
        // The `Application` and `Activity` overloads differ only in the context type handed to
        // `AppContext.initTool`.
        AppContext.getInstance().initTool(application);
    }
    public static void initTool(Activity activity){
        AppContext.getInstance().initTool(activity);
    }

    /** 获取设备参数 */
    public static JSONObject getDevInfos(){
        // The `JSONObject` comes straight from the `deviceInfo` component; this facade does not
        // build or filter it.
        return AppContext.getInstance().deviceInfo.getDevInfos();
    }
    public static void disConnectDevice(){
        AppContext.getInstance().disconnectDevice();
    }
    /** 搜索设备 */
    public static void searchDevice(){
        AppContext.getInstance().searchDevice();
    }
    /**
     * The int status code is the singleton's own return value, passed through without
     * interpretation.
     */
    public static int updateDevStatus(){
        return AppContext.getInstance().updateDevStatus();
    }
    public static boolean isDeviceConnected(){
        return AppContext.getInstance().isDeviceConnected();
    }
    public static int getShotCut(){
        return AppContext.getInstance().getShotCut();
    }
    /** 截屏文件宽高 */
    public static int setShotCutSize(int w, int h){
        // Width and height are forwarded without range checks, so zero or negative sizes reach
        // `AppContext` unchanged.
        return AppContext.getInstance().setShotCutSize(w,h);
    }
    /** 获取所有设置信息 */
    public static JSONArray getAllSetData(){
        // Returns the whole settings collection as a `JSONArray`, while `getSetData` asks the same
        // `settingsManager` for the single entry under one key.
        return AppContext.getInstance().settingsManager.getMenus();
    }
    public static JSONObject getSetData(String key){
        return AppContext.getInstance().settingsManager.getMenu(key);
    }



    /** 获取文件列表 */
    public static JSONArray getFilesOrderByTimeWithLength(int maxLength){
        return AppContext.getInstance().files.getFilesOrderByTimeWithLength(maxLength);
    }
    public static JSONArray getFilesOrderByTimeIndexAndLength(int index, int maxLength){
        // `index` and `maxLength` go to the `files` component as given; any paging bounds are
        // enforced there, not here.
        return AppContext.getInstance().files.getFilesOrderByTimeIndexAndLength(index, maxLength);
    }
    public static JSONArray getAllFilesOrderByTimeDESC(){
        return AppContext.getInstance().files.getAllFilesOrderByTimeDesc();
    }
    public static int getAllFileCount(){
        return AppContext.getInstance().files.getAllFileCount();
    }
    public static int deleteDevFile(String url){
        return AppContext.getInstance().deleteDevFile(url);
    }
    /** 刷新文件 */
    public static int refreshFileData(){
        return AppContext.getInstance().refreshFileData();
    }


    /** 下载文件 */
    public static void setDownloadCallbackListener(W18DLToolCallbackListener listener){
        // The listener is registered on `AppContext` itself, but `downloadFile` and
        // `downloadCancel` act on its `downloader` component.
        AppContext.getInstance().setDownloadCallbackListener(listener);
    }
    public static void downloadFile(String url,String saveDir, String fileName){
        AppContext.getInstance().downloader.download(url, saveDir, fileName);
    }
    public static void downloadCancel(){
        AppContext.getInstance().downloader.cancel();
    }


    /** 视频相关 */
    public static int initVideoView(Context context, RelativeLayout root, int w,int h) {
        // This overload omits `x` and `y`; the other one forwards a position as well as the size.
        return AppContext.getInstance().initVideoView(context, root, w, h);
    }
    public static int initVideoView(Context context, RelativeLayout root, int w,int h,int x,int y) {
        return AppContext.getInstance().initVideoView(context, root, w, h,x,y);
    }
    public static int changeVideoViewRatio(int w,int h){
        return AppContext.getInstance().changeVideoViewRatio(w,h);
    }//动态调整视频view比例
    public static int getRenderViewRatioWidth(){
        return AppContext.getInstance().getRenderViewRatioWidth();
    }//获取展示宽
    public static int getRenderViewRatioHeight(){
        return AppContext.getInstance().getRenderViewRatioHeight();
    }//获取展示高
    public static int setClearColor(float r,float g,float b,float a){
        return AppContext.getInstance().setClearColor(r,g,b,a);
    }

    public static int startVideoStream(String name)
    {
        return AppContext.getInstance().startVideoStream(name);
    }
    public static int stopVideoStream()
    {
        return AppContext.getInstance().stopVideoStream();
    }
    public static DVCtrlApi getDVCtrl() {
        // Returns the control object owned by the singleton's `dvCtrl` component.
        return AppContext.getInstance().dvCtrl.getDVCtrl();
    }

    /** 获取文件扩展信息/缩略图 */
    public static void getFileExtInfos(int index, int count, String fileType, String fileName, String userData, String  callBackUrl){
        // The paged variant adds `index` and `count` to the file type, name, user data and
        // callback URL that both overloads pass to `thumbs`.
        AppContext.getInstance().thumbs.getFileExtInfos(index,count, fileType, fileName, userData, callBackUrl);
    }
    public static void getFileExtInfos(String fileType, String fileName, String userData, String callBackExtInfoUrl){
        AppContext.getInstance().thumbs.getFileExtInfos(fileType, fileName, userData, callBackExtInfoUrl);
    }

    public static void getFileExtInfosFileSize(String extCmd, String fileType){
        AppContext.getInstance().thumbs.getFileExtInfosFileSize(extCmd,fileType);
    }
    public static int stopGetThumbs(){
        return AppContext.getInstance().thumbs.stopGetThumbs();
    }
    public static int cleanCache(){
        // Cache clearing is handled by the `thumbs` component, as are thumbnail fetching and
        // `stopGetThumbs`.
        return AppContext.getInstance().thumbs.cleanCache();
    }
}
