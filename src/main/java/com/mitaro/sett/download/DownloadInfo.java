/*
 * Holds the state of one download job (source URL, local target path, progress sizes, state and
 * callback) together with song metadata copied from a MusicModel, so that a finished download can
 * be turned back into a MusicModel. The constructors build the local target path in one of two
 * ways. URL-based constructors use Constants.ROOT_PATH plus File.separator plus a name taken from
 * the URL. Song-based constructors use Constants.MUSIC_PATH plus an MP3 name built from the song
 * name. The public fields and the getters and setters read and write the same storage.
 */
package com.mitaro.sett.download;

import android.text.TextUtils;

import com.mitaro.sett.model.MusicModel;
import com.mitaro.sett.util.Constants;
import com.mitaro.sett.util.FileUtils;
import com.mitaro.sett.util.LogUtil;
import com.mitaro.sett.util.ObjectHelp;
import com.mitaro.sett.util.PinyingUtil;
import com.mitaro.sett.util.ResourceUtil;

import java.io.File;

public class DownloadInfo {
    /**
     * Static and changeable through setTAG, so one change alters the log tag used by every
     * instance.
     */
    private static String TAG = "DownloadInfo";
    
    public String downLoadfileName; // 文件名
    public String downLoadUrl; // 下载链接
    public String downLoadSaveFilePath; // 本地保存路径
    /**
     * Computed only inside constructors; the setters for the URL, file name or save path do not
     * recompute it, so callers that change those must also call setFullPathName.
     */
    public String fullPathName; // 带路径的文件名
    public int downloadState; // 下载状态
    /**
     * Both sizes default to 0. Constructors that take no fileSize argument, including the
     * three-argument MusicModel one, leave fileSize at 0.
     */
    public long downloadedSize = 0; // 已下载文件大小
    public long fileSize = 0; // 下载文件总大小

    public String downloadId; // 歌曲Id
    public String downloadMaincode; // 歌曲主类型code
    public String downloadPopular; // 人气值
    public String downloadRank; // 派位值
    public int downloadSecret; // 保密标识
    public String downloadControlFlag; // 家长控制
    public String downloadLogo; // 图片
    public String downloadLetter; // 字母
    
    public IDownloadCallback callback;
    
    @Override
    public int hashCode() {
        // The URL's hash is used when a URL is set, so two jobs for the same URL hash alike. A
        // null or empty URL falls back to the identity hash from Object.
        return TextUtils.isEmpty(downLoadUrl)? super.hashCode() : downLoadUrl.hashCode();
    }

    public DownloadInfo() {
    }

    public DownloadInfo(String downLoadUrl) {
        this.downLoadUrl = downLoadUrl;
    }

    public DownloadInfo(String downLoadfileName, String downLoadUrl) {
        this.downLoadfileName = downLoadfileName;
        this.downLoadUrl = downLoadUrl;
    }

    public DownloadInfo(String downLoadUrl, String downLoadSaveFilePath,
            long downloadedSize, long fileSize, IDownloadCallback callback) {
        this.downLoadUrl = downLoadUrl;
        this.downLoadSaveFilePath = downLoadSaveFilePath;
        this.downloadedSize = downloadedSize;
        this.fileSize = fileSize;
        this.callback = callback;
        // The path comes from ROOT_PATH and the URL's file name, not from the downLoadSaveFilePath
        // argument. For example, a URL ending in "a.mp3" gives ROOT_PATH + separator + whatever
        // FileUtils.getFileName returns for it.
        fullPathName = Constants.ROOT_PATH + File.separator + FileUtils.getFileName(downLoadUrl);
    }
    
    public DownloadInfo(String downLoadUrl, String fileName, long fileSize, IDownloadCallback callback,MusicModel musicModel) {
        this.downLoadUrl = downLoadUrl;
        this.downLoadfileName = fileName;
        
        // The save directory is fixed to MUSIC_PATH whatever the caller wants.
        this.downLoadSaveFilePath = Constants.MUSIC_PATH;  
        
        this.fileSize = fileSize;
        this.callback = callback;
        // Concatenated with no File.separator between the parts, unlike the URL-based
        // constructors, so any separator must come from MUSIC_PATH or getMP3FileName.
        this.fullPathName = downLoadSaveFilePath + FileUtils.getMP3FileName(downLoadfileName);
        LogUtil.i(TAG, "------"+fullPathName);
    }
    
    public DownloadInfo(String fileName, String downLoadUrl,
    		String downLoadSaveFilePath, long downloadedSize, long fileSize,
    		IDownloadCallback callback) {
    	this.downLoadfileName = fileName;
    	this.downLoadUrl = downLoadUrl;
    	this.downLoadSaveFilePath = downLoadSaveFilePath;
    	this.downloadedSize = downloadedSize;
    	this.fileSize = fileSize;
    	this.callback = callback;
    	fullPathName = Constants.ROOT_PATH + File.separator + FileUtils.getFileName(downLoadUrl);
    }
    
    public DownloadInfo(String fileName, String downLoadUrl,
    		String downLoadSaveFilePath, long downloadedSize,IDownloadCallback callback) {
    	this.downLoadfileName = fileName;
    	this.downLoadUrl = downLoadUrl;
    	this.downLoadSaveFilePath = downLoadSaveFilePath;
    	this.downloadedSize = downloadedSize;
    	this.callback = callback;
    	// fileSize is not a parameter here and stays 0.
    	fullPathName = Constants.ROOT_PATH + File.separator + FileUtils.getFileName(downLoadUrl);
    }

    public DownloadInfo(MusicModel musicModel, long downloadedSize,IDownloadCallback callback) {
        // Delegates with a fileSize of 0, so the total size must be set later through setFileSize.
        this(musicModel,downloadedSize, 0l,callback);
    }

    /**
     * 根据歌曲模型封装下载信息，模型为空时不填充。
     * 
     * @param musicModel
     * @param downloadedSize
     * @param fileSize
     * @param callback
     */
    public DownloadInfo(MusicModel musicModel, long downloadedSize,
            long fileSize, IDownloadCallback callback) {
        super();
        // When the model is null, every field keeps its default, including callback, even if a
        // callback was passed.
        if(!ObjectHelp.isObjectNull(musicModel)){
            String audioId=musicModel.getAudioId();
            // The logo is the mini-picture URL that ResourceUtil derives from the audio id; it is
            // not taken from the model itself.
            String logoPath=ResourceUtil.urlGetAudioMiniPic(audioId);
            this.downLoadUrl=musicModel.getPathAudio();
            downLoadSaveFilePath = Constants.MUSIC_PATH;            
            this.downLoadfileName= musicModel.getAudioName();
            this.downLoadSaveFilePath = Constants.MUSIC_PATH;
            // Must run after downLoadfileName is assigned, because the MP3 name is derived from
            // it.
            this.fullPathName = downLoadSaveFilePath + FileUtils.getMP3FileName(downLoadfileName);
            this.downloadedSize = downloadedSize;
            this.fileSize = fileSize;            
            this.downloadId=musicModel.getAudioId();
            this.downloadMaincode=musicModel.getMainCategoryCode();
            this.downloadLogo=logoPath;
            this.downloadPopular=musicModel.getPopular();
            this.downloadRank=musicModel.getRank();
            this.downloadSecret=musicModel.getSecret();
            this.downloadControlFlag=musicModel.getControlFlag();
            
            // Only the first character of the song name is converted. An empty name makes
            // charAt(0) throw StringIndexOutOfBoundsException, and a null name throws
            // NullPointerException.
            char[] result=PinyingUtil.getHeadByChar(musicModel.getAudioName().charAt(0));
            // Only result[0] is kept, so downloadLetter is always one character long, or the call
            // throws if the array is empty.
            this.downloadLetter=new StringBuilder().append(result[0]).toString();
            this.callback = callback;
        }        
    }

    public static String getTAG() {
        return TAG;
    }

    public static void setTAG(String tAG) {
        TAG = tAG;
    }

    public String getDownLoadfileName() {
        return downLoadfileName;
    }

    public void setDownLoadfileName(String downLoadfileName) {
        this.downLoadfileName = downLoadfileName;
    }

    public String getDownLoadUrl() {
        return downLoadUrl;
    }

    public void setDownLoadUrl(String downLoadUrl) {
        this.downLoadUrl = downLoadUrl;
    }

    public String getDownLoadSaveFilePath() {
        return downLoadSaveFilePath;
    }

    public void setDownLoadSaveFilePath(String downLoadSaveFilePath) {
        this.downLoadSaveFilePath = downLoadSaveFilePath;
    }

    public String getFullPathName() {
        return fullPathName;
    }

    /**
     * Needed whenever the name, URL or directory changes after construction, since nothing else
     * refreshes this path.
     */
    public void setFullPathName(String fullPathName) {
        this.fullPathName = fullPathName;
    }

    public int getDownloadState() {
        return downloadState;
    }

    public void setDownloadState(int downloadState) {
        // The int codes are defined outside this class; this class only stores them.
        this.downloadState = downloadState;
    }

    public long getDownloadedSize() {
        return downloadedSize;
    }

    public void setDownloadedSize(long downloadedSize) {
        this.downloadedSize = downloadedSize;
    }

    public long getFileSize() {
        return fileSize;
    }

    public void setFileSize(long fileSize) {
        this.fileSize = fileSize;
    }

    public String getDownloadId() {
        return downloadId;
    }

    public void setDownloadId(String downloadId) {
        this.downloadId = downloadId;
    }

    public String getDownloadMaincode() {
        return downloadMaincode;
    }

    public void setDownloadMaincode(String downloadMaincode) {
        this.downloadMaincode = downloadMaincode;
    }

    public String getDownloadPopular() {
        return downloadPopular;
    }

    public void setDownloadPopular(String downloadPopular) {
        this.downloadPopular = downloadPopular;
    }

    public String getDownloadRank() {
        return downloadRank;
    }

    public void setDownloadRank(String downloadRank) {
        this.downloadRank = downloadRank;
    }

    public int getDownloadSecret() {
        return downloadSecret;
    }

    public void setDownloadSecret(int downloadSecret) {
        this.downloadSecret = downloadSecret;
    }

    public String getDownloadControlFlag() {
        return downloadControlFlag;
    }

    public void setDownloadControlFlag(String downloadControlFlag) {
        this.downloadControlFlag = downloadControlFlag;
    }

    public String getDownloadLogo() {
        return downloadLogo;
    }

    public void setDownloadLogo(String downloadLogo) {
        this.downloadLogo = downloadLogo;
    }

    public String getDownloadLetter() {
        return downloadLetter;
    }

    public void setDownloadLetter(String downloadLetter) {
        this.downloadLetter = downloadLetter;
    }

    public IDownloadCallback getCallback() {
        return callback;
    }

    public void setCallback(IDownloadCallback callback) {
        this.callback = callback;
    }

    /**
     * 将下载信息原样转化为歌曲model
     * 
     * @return
     */
    public MusicModel downloadInfoChangeMusicModel() {
        
        // Carries over eight fields only. The logo, letter, sizes, state and local path are
        // dropped, and the model receives the remote downLoadUrl rather than fullPathName.
        return new MusicModel(downloadId, downLoadfileName, downloadRank, downloadPopular, downLoadUrl, downloadMaincode, downloadSecret, downloadControlFlag);
        
    }
}
