/*
 * Holds app-wide state in one eagerly built instance: the user, server-fetched lists (goods,
 * recommended apps, hot activities, resource modules, banners), the age filter, search history,
 * favourites and two OkHttp clients. Preference-backed calls rely on setAppContext having run
 * first, because it opens the default SharedPreferences and reloads the saved user, age filter,
 * favourites, download root and app version. User changes are saved as Gson JSON under a string
 * key and announced on the default EventBus. A shared FileDownloader listener passes task
 * callbacks to the list row currently bound to each task and posts TaskListChanged.
 */
package almero.bigsun.dbj.com.childrenmusic.context;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import almero.bigsun.dbj.com.childrenmusic.adpters.DownloadItemAdapter;
import almero.bigsun.dbj.com.childrenmusic.daos.models.ResourceLike;
import almero.bigsun.dbj.com.childrenmusic.download.CustomDaoHelper;
import almero.bigsun.dbj.com.childrenmusic.events.LoginChangeEvent;
import almero.bigsun.dbj.com.childrenmusic.events.TaskListChanged;
import almero.bigsun.dbj.com.childrenmusic.events.UserInfoChangeEvent;
import almero.bigsun.dbj.com.childrenmusic.models.BannerActivityInfo;
import almero.bigsun.dbj.com.childrenmusic.models.HotActivityInfo;
import almero.bigsun.dbj.com.childrenmusic.models.OfflineGoods;
import almero.bigsun.dbj.com.childrenmusic.models.RecommendApp;
import almero.bigsun.dbj.com.childrenmusic.models.ResourceModule;
import almero.bigsun.dbj.com.childrenmusic.models.UserInfo;
import almero.bigsun.dbj.com.childrenmusic.models.inner.MusicModel;
import almero.bigsun.dbj.com.childrenmusic.utils.Tools;

import com.google.gson.Gson;
import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadListener;
import com.liulishuo.filedownloader.FileDownloadSampleListener;
import com.liulishuo.filedownloader.model.FileDownloadStatus;
import com.liulishuo.filedownloader.util.FileDownloadUtils;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

public class AppContext {


    /*
    公用的配置名keys:
     */
    private static final String KEY_USERINO = "userInfo";
    /**
     * The welcome key stores the app version for which the guide was last marked as shown.
     */
    private static final String KEY_WELCOME_SHOW="welcomeshow";
    private static final String KEY_AGE_PARAM = "ageParams";
    private static final String KEY_SEARCH_HISTORY = "searchHistory";

    /**
     * static and fields
     */
    private static final AppContext instance = new AppContext();
    /**
     * Starts as an empty UserInfo so getters and hasUserLogin work before anything is loaded;
     * setAppContext and clearUserInfo replace this object, so an older reference held elsewhere
     * stops seeing later changes.
     */
    private UserInfo mUserInfo = new UserInfo();
    private Gson mGson = new Gson();
    private List<OfflineGoods> mGoodsList = new ArrayList<>();
    private List<RecommendApp> mRecommendApps = new ArrayList<>();
    private List<HotActivityInfo> mHotActivities = new ArrayList<>();
    /**
     * Any list stored here gets a first entry with id -1 named 全部 ("all"), unless that list is
     * empty or already starts with id -1.
     */
    private List<ResourceModule> mResourceModules = new ArrayList<>();
    private List<BannerActivityInfo> mBannerActivities = new ArrayList<>();
    /**
     * Same string that age button 0 maps to; setAppContext replaces it with the saved value when
     * one exists.
     */
    private String mAgeParams = "591,540,541";
    /**
     * -1 matches the id of the all-modules entry.
     */
    private int mCurModuleId = -1;
    /**
     * Filled lazily from preferences by getSearchHistory and kept to at most ten entries by
     * addSearchHistory.
     */
    private List<String> mSearchHistory = new ArrayList<>();
    /**
     * Loaded once from the database in setAppContext; getResourceFavList hands out this list
     * itself.
     */
    private List<MusicModel> mResouceLikeFavList = new ArrayList<>();//收藏的数据列表

    private String mAppChannel;//渠道名称

    private OkHttpClient mApiHttpClient;//Api访问的http client封装
    private OkHttpClient mPicHttpClient;//图片访问的http client封装

    //app 版本号
    private String mAppVersion;

    private Context mAppContext;
    private SharedPreferences mPreference;//公用的preference


    public static AppContext getInstance() {
        return instance;
    }

    /**
     * The API client gets 30 s connect, 60 s read and 1000 s write timeouts, while the picture
     * client keeps OkHttp's defaults.
     */
    public AppContext() {
        if (mApiHttpClient == null) {
            OkHttpClient.Builder apiHttpBuilder = new OkHttpClient.Builder();
            apiHttpBuilder.connectTimeout(30, TimeUnit.SECONDS);
            apiHttpBuilder.readTimeout(60, TimeUnit.SECONDS);
            apiHttpBuilder.writeTimeout(1000, TimeUnit.SECONDS);
            mApiHttpClient = apiHttpBuilder.build();
        }

        //使用默认配置的okhttp
        mPicHttpClient = new OkHttpClient.Builder().build();
    }

    public UserInfo getUserInfo() {
        return mUserInfo;
    }


    /**
     * Copies only nickname, head image path and birthday onto the held user, so the user id and
     * other fields are kept; the merged object is then saved and a UserInfoChangeEvent posted.
     */
    public void updateUserInfo(UserInfo userInfo) {
        mUserInfo.setNickName(userInfo.getNickName());
        mUserInfo.setHeadImgPath(userInfo.getHeadImgPath());
        mUserInfo.setBirthday(userInfo.getBirthday());
        safeSaveKey(KEY_USERINO, mGson.toJson(mUserInfo));
        EventBus.getDefault().post(new UserInfoChangeEvent());
    }

    public Context getAppContext() {
        return mAppContext;
    }

    /**
     * Logged in means a non-empty user id, so the empty default UserInfo counts as logged out.
     */
    public boolean hasUserLogin() {
        return mUserInfo != null && !TextUtils.isEmpty(mUserInfo.getUserID());
    }

    public void setAppContext(Context appContext) {
        this.mAppContext = appContext;
        // Preferences are opened first because every load below reads from them and later saves
        // write through mPreference.
        mPreference = PreferenceManager.getDefaultSharedPreferences(mAppContext);
        String json = mPreference.getString(KEY_USERINO, "");
        if (!TextUtils.isEmpty(json)) {
            // A stored JSON user replaces the empty default; with nothing stored the empty
            // UserInfo stays.
            mUserInfo = AppContext.getInstance().getGsonInstance().fromJson(json, UserInfo.class);
        }

        mAgeParams = mPreference.getString(KEY_AGE_PARAM, "591,540,541");

        //添加“全部”模块
        ResourceModule moudle = new ResourceModule();
        moudle.setId(-1);
        moudle.setModuleName("全部");
        // Until setResourceModules replaces the list, the module list holds just this all-modules
        // entry.
        mResourceModules.add(0, moudle);

        //设置下载目录
        try {
            String savePath;
            // Downloads go to a folder on mounted external storage, created if absent, else to the
            // app cache directory; any exception leaves FileDownloader's default save root
            // unchanged.
            if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                savePath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/youxt/haoxiguanshipin";
                File f = new File(savePath);
                if (!f.exists()) {
                    f.mkdirs();
                }
            } else {
                savePath = mAppContext.getCacheDir().getAbsolutePath();
            }
            FileDownloadUtils.setDefaultSaveRootPath(savePath);
        } catch (Exception e) {
            //do nothing
        }

        //设置app版本号
        try {
            ApplicationInfo ai = mAppContext.getPackageManager().getApplicationInfo(mAppContext.getPackageName(), PackageManager.GET_META_DATA);
            // The version comes from a VERSION meta-data entry in the manifest; if that entry or
            // the meta-data bundle is missing, the exception is swallowed and mAppVersion stays
            // null.
            mAppVersion = ai.metaData.get("VERSION").toString();
        } catch (Exception e) {
        }


        //初始化收藏数据
        for (ResourceLike like : CustomDaoHelper.getImpl().getInitLikeResource()) {
            // Each liked resource stored in the database becomes a MusicModel in the favourites
            // list, in the order the helper returns them.
            mResouceLikeFavList.add(MusicModel.fromResourceLike(like));
        }

    }


    /*
        收藏模块相关数据~~~~~~~~~~~~~~
     */
    public List<MusicModel> getResourceFavList() {
        return mResouceLikeFavList;
    }



    /**
     * Persists the current user; only a login posts LoginChangeEvent LOGIN, so a plain save raises
     * no event.
     */
    public void saveUserInfo(boolean isLogin) {
        safeSaveKey(KEY_USERINO, mGson.toJson(mUserInfo));
        if (isLogin) {
            EventBus.getDefault().post(new LoginChangeEvent(LoginChangeEvent.LoginState.LOGIN));
        }
    }

    /**
     * Removes the stored user and swaps in an empty UserInfo, so hasUserLogin returns false when
     * the LOGOUT event is handled.
     */
    public void clearUserInfo() {
        safeRemoveKey(KEY_USERINO);
        mUserInfo = new UserInfo();
        EventBus.getDefault().post(new LoginChangeEvent(LoginChangeEvent.LoginState.LOGOUT));
    }

    public Gson getGsonInstance() {
        return mGson;
    }


    public FileDownloadListener getTaskDownloadListener() {
        return mTaskDownloadListener;
    }


    /**
     * 清除app缓存
     *
     * @param context
     */
    public void clearAllCache(Context context) {
        // Deletes every entry in the app's data directory, the parent of the files directory,
        // except the lib folder; this covers folders the platform keeps there such as shared_prefs
        // and databases. An exception is printed and ends the sweep.
        if (Build.VERSION.SDK_INT >= 14) {
            try {
                String appPath = context.getFilesDir().getParentFile().getPath();
                File cachedFiles = new File(appPath);
                if (cachedFiles.exists()) {
                    for (File f : cachedFiles.listFiles()) {
                        if (!"lib".equals(f.getName())) {
                            deleteFile(f);
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * 获取app版本号
     *
     * @return
     */
    public String getAppVersion() {
        return mAppVersion;
    }

    /**
     * 渠道
     *
     * @return
     */
    public String getAppChannel() {
        return mAppChannel;
    }

    public void setAppChannel(String market) {
        this.mAppChannel = market;
    }

    /**
     * 热门活动列表
     *
     * @return
     */
    public List<HotActivityInfo> getHotActivities() {
        return mHotActivities;
    }

    public void setHotActivities(List<HotActivityInfo> mHotActivities) {
        this.mHotActivities = mHotActivities;
    }

    /**
     * 获取线下物品列表
     *
     * @return
     */
    public List<OfflineGoods> getGoodsList() {
        return mGoodsList;
    }

    public void setGoodsList(List<OfflineGoods> goodsList) {
        this.mGoodsList = goodsList;
    }

    public List<RecommendApp> getRecommendApps() {
        return mRecommendApps;
    }

    public void setRecommendApps(List<RecommendApp> recommendApps) {
        this.mRecommendApps = recommendApps;
    }


    public List<ResourceModule> getResourceModules() {
        return mResourceModules;
    }

    /**
     * Stores the caller's list itself and inserts the all-modules entry at index 0 of that same
     * list, e.g. ids [7, 9] become [-1, 7, 9] while [-1, 7] is left as is; a list
     * Tools.isListEmpty reports as empty is stored without the entry.
     */
    public void setResourceModules(List<ResourceModule> moudleList) {
        this.mResourceModules = moudleList;
        if (!Tools.isListEmpty(moudleList)) {
            if (moudleList.get(0).getId() != -1) {
                ResourceModule moudle = new ResourceModule();
                moudle.setId(-1);
                moudle.setModuleName("全部");
                mResourceModules.add(0, moudle);
            }
        }
    }

    public List<BannerActivityInfo> getBannerActivities() {
        return mBannerActivities;
    }

    public void setBannerActivities(List<BannerActivityInfo> mBanners) {
        this.mBannerActivities = mBanners;
    }

    public String getAgeParams() {
        return mAgeParams;
    }

    /**
     * Maps a button position to its filter string and saves it, e.g. 2 gives "540"; a position
     * outside 0 to 3 falls back to the full default.
     */
    public void setAgeParams(int buttonPos) {
        mAgeParams = getParamByPos(buttonPos);
        safeSaveKey(KEY_AGE_PARAM, mAgeParams);
    }


    public List<String> getSearchHistory() {
        // The saved string is read only while the in-memory list is empty; after
        // clearSearchHistory saves an empty string, "".split(",") yields one blank piece, which is
        // skipped, so the list stays empty.
        if (mSearchHistory.size() == 0) {
            String history = mPreference.getString(KEY_SEARCH_HISTORY, null);
            if (history != null) {
                String[] hisArr = history.split(",");
                if (hisArr != null) {
                    for (String his : hisArr) {
                        if (!TextUtils.isEmpty(his)) {
                            mSearchHistory.add(his);
                        }
                    }
                }
            }
        }
        return mSearchHistory;
    }

    public void addSearchHistory(String key) {
        // A repeated term is ignored and keeps its old place; an eleventh term drops the oldest at
        // index 0, e.g. terms 1 to 10 plus 11 leave 2 to 11.
        if (!mSearchHistory.contains(key)) {
            mSearchHistory.add(key);
            if (mSearchHistory.size() > 10) {
                mSearchHistory.remove(0);
            }
            saveSearchHistory();
        }
    }

    public void clearSearchHistory() {
        mSearchHistory.clear();
        saveSearchHistory();
    }

    /**
     * Joins terms with commas and trims the trailing one, e.g. [a, b] saves "a,b" and an empty
     * list saves an empty string.
     */
    private void saveSearchHistory() {
        StringBuilder stringBuilder = new StringBuilder();
        for (String k : mSearchHistory) {
            stringBuilder.append(k + ",");
        }
        if (stringBuilder.length() > 0) {
            stringBuilder.setLength(stringBuilder.length() - 1);
        }
        safeSaveKey(KEY_SEARCH_HISTORY, stringBuilder.toString());
    }

    private String getParamByPos(int pos) {
        if (pos == 0) {
            return "591,540,541";
        }
        if (pos == 1) {
            return "591";
        }
        if (pos == 2) {
            return "540";
        }
        if (pos == 3) {
            return "541";
        }
        return "591,540,541";
    }

    /**
     * Inverse of getParamByPos: any value other than the three single-value strings gives 0, the
     * button for the full default.
     */
    public int getAgeCheckedButton() {
        int btnId = 0;
        if (!"591,540,541".equals(mAgeParams)) {
            if ("591".equals(mAgeParams)) {
                btnId = 1;
            } else {
                if ("540".equals(mAgeParams)) {
                    btnId = 2;
                } else {
                    if ("541".equals(mAgeParams)) {
                        btnId = 3;
                    }
                }
            }
        }
        return btnId;
    }


    public int getCurModuleId() {
        return mCurModuleId;
    }

    public void setCurModuleId(int mCurModuleId) {
        this.mCurModuleId = mCurModuleId;
    }


    /**
     * The guide shows whenever the saved version differs from mAppVersion, including first launch
     * (saved value empty) and a null mAppVersion; before setAppContext it returns false.
     */
    public boolean needWelcomeGuidShow() {
        boolean showGuid = false;
        if (mPreference != null) {
            String version = mPreference.getString(KEY_WELCOME_SHOW, "");
            if (!version.equals(mAppVersion)) {
                showGuid = true;
            }
        }
        return showGuid;
    }


    /**
     * Saving the current version keeps needWelcomeGuidShow false until the version changes.
     */
    public void updateWelcomeGuidInfo() {
        if (mPreference != null) {
            mPreference.edit().putString(KEY_WELCOME_SHOW, mAppVersion).commit();
        }
    }



    /*
     下载相关的内容定义~~~~~~~~~~
 */

    private FileDownloadListener mTaskDownloadListener = new FileDownloadSampleListener() {
        // A recycled list holder can be tagged on a task it no longer shows. The holder is used
        // only while its model's task id matches this task; otherwise the callback skips its UI
        // and bookkeeping work, but a completed task still posts TaskListChanged.
        private DownloadItemAdapter.DownloadItemHolder checkCurrentHolder(BaseDownloadTask task) {
            DownloadItemAdapter.DownloadItemHolder tag = (DownloadItemAdapter.DownloadItemHolder) task.getTag();
            if (tag != null && tag.model.getTaskId() != task.getDownloadId()) {
                tag = null;
            }
            return tag;
        }

        @Override
        protected void pending(BaseDownloadTask task, int soFarBytes, int totalBytes) {
            // Besides updating the row, pending posts TaskListChanged so lists learn of a newly
            // queued task, but only when a matching row is bound.
            super.pending(task, soFarBytes, totalBytes);
            DownloadItemAdapter.DownloadItemHolder tag = checkCurrentHolder(task);
            if (tag != null) {
                tag.updateDownloading(FileDownloadStatus.pending, soFarBytes, totalBytes);
                EventBus.getDefault().post(new TaskListChanged());
            }
        }

        @Override
        protected void connected(BaseDownloadTask task, String etag, boolean isContinue, int soFarBytes, int totalBytes) {
            super.connected(task, etag, isContinue, soFarBytes, totalBytes);
            DownloadItemAdapter.DownloadItemHolder tag = checkCurrentHolder(task);
            if (tag != null) {
                // Connected and progress only refresh the bound row; they post no event and keep
                // the task-to-holder mapping.
                tag.updateDownloading(FileDownloadStatus.connected, soFarBytes, totalBytes);
            }
        }

        @Override
        protected void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {
            super.progress(task, soFarBytes, totalBytes);
            DownloadItemAdapter.DownloadItemHolder tag = checkCurrentHolder(task);
            if (tag != null) {
                tag.updateDownloading(FileDownloadStatus.progress, soFarBytes, totalBytes);
            }
        }

        @Override
        protected void error(BaseDownloadTask task, Throwable e) {
            super.error(task, e);
            DownloadItemAdapter.DownloadItemHolder tag = checkCurrentHolder(task);
            if (tag != null) {
                // Error reads large-file byte counts from the task because this callback receives
                // none; like paused it shows the row as not downloaded and drops the
                // task-to-holder mapping kept by CustomDaoHelper for this download id.
                tag.updateNotDownloaded(FileDownloadStatus.error, task.getLargeFileSoFarBytes(), task.getLargeFileTotalBytes());
                CustomDaoHelper.getImpl().removeTaskForViewHolder(task.getDownloadId());
            }
        }

        @Override
        protected void paused(BaseDownloadTask task, int soFarBytes, int totalBytes) {
            super.paused(task, soFarBytes, totalBytes);
            DownloadItemAdapter.DownloadItemHolder tag = checkCurrentHolder(task);
            if (tag != null) {
                tag.updateNotDownloaded(FileDownloadStatus.paused, soFarBytes, totalBytes);
                CustomDaoHelper.getImpl().removeTaskForViewHolder(task.getDownloadId());
            }
        }

        @Override
        protected void completed(BaseDownloadTask task) {
            super.completed(task);
            DownloadItemAdapter.DownloadItemHolder tag = checkCurrentHolder(task);
            if (tag != null) {
                tag.updateDownloaded();
                CustomDaoHelper.getImpl().removeTaskForViewHolder(task.getDownloadId());
            }
            // Posted with or without a row on screen: the lists and icons of every tab follow it.
            EventBus.getDefault().post(new TaskListChanged());
        }
    };




    /**
     * Works depth-first: a file or empty directory is deleted directly; otherwise each child is
     * deleted and the method calls itself again so the emptied directory is removed. Exceptions
     * are swallowed at each level.
     */
    private void deleteFile(File file) {
        try {
            if (file.isFile() || (file.isDirectory() && (file.listFiles() == null || file.listFiles().length == 0))) {
                file.delete();
            } else {
                for (File f : file.listFiles()) {
                    deleteFile(f);
                }
                deleteFile(file);
            }
        } catch (Exception e) {
        }
    }

    /**
     * 获取访问Api的okhttp client
     */
    public OkHttpClient getApiOkhttpClient() {
        return mApiHttpClient;
    }

    /**
     * 获取图片访问的 okhttp client
     *
     * @return
     */
    public OkHttpClient getPicDownloadOkhttpClient() {
        return mPicHttpClient;
    }

    /**
     * Writes synchronously with commit; a null mPreference or any other exception is swallowed, so
     * the value is simply not saved.
     */
    private void safeSaveKey(String key, String value) {
        try {
            mPreference.edit().putString(key, value).commit();
        } catch (Exception e) {
        }
    }

    /**
     * Each key is removed in its own committed edit, and an exception stops the remaining keys.
     */
    private void safeRemoveKey(String... keys) {
        try {
            for (String key : keys) {
                mPreference.edit().remove(key).commit();
            }
        } catch (Exception e) {

        }
    }
}
