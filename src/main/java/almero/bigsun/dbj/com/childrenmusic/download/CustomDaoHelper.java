/*
 * Keeps one process-wide helper that ties the app's greenDAO tables of download tasks and
 * favourites to the FileDownloader service. The constructor opens the database once. onCreate
 * binds the service, registers a connect listener and loads every DownloadTask row into an
 * in-memory list, and all later lookups, counts and tab filters read that list, so onCreate must
 * run before them. A task's id is FileDownloadUtils.generateId of its URL and default save path,
 * so one URL maps to the same row, SparseArray slot and downloader status. Task and favourite
 * changes are announced by posting TaskListChanged or FavListChanged on the default EventBus.
 */
package almero.bigsun.dbj.com.childrenmusic.download;

import android.text.TextUtils;
import android.util.SparseArray;

import almero.bigsun.dbj.com.childrenmusic.adpters.DownloadItemAdapter;
import almero.bigsun.dbj.com.childrenmusic.context.AppContext;
import almero.bigsun.dbj.com.childrenmusic.daos.DaoMaster;
import almero.bigsun.dbj.com.childrenmusic.daos.DaoSession;
import almero.bigsun.dbj.com.childrenmusic.daos.DownloadTaskDao;
import almero.bigsun.dbj.com.childrenmusic.daos.ResourceLikeDao;
import almero.bigsun.dbj.com.childrenmusic.daos.models.DownloadTask;
import almero.bigsun.dbj.com.childrenmusic.daos.models.ResourceLike;
import almero.bigsun.dbj.com.childrenmusic.events.FavListChanged;
import almero.bigsun.dbj.com.childrenmusic.events.TaskListChanged;
import almero.bigsun.dbj.com.childrenmusic.models.inner.MusicModel;
import almero.bigsun.dbj.com.childrenmusic.utils.Tools;
import almero.bigsun.dbj.com.childrenmusic.video.PlayerVideoInfo;
import almero.bigsun.dbj.com.childrenmusic.widgets.AlertMessage;

import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadConnectListener;
import com.liulishuo.filedownloader.FileDownloader;
import com.liulishuo.filedownloader.model.FileDownloadStatus;
import com.liulishuo.filedownloader.util.FileDownloadUtils;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 数据库
 */

public class CustomDaoHelper {

    /**
     * Holder idiom: INSTANCE is built the first time getImpl touches HolderClass, and JVM class
     * initialization guarantees this happens once, even with several threads.
     */
    private static final class HolderClass {
        private static final CustomDaoHelper INSTANCE = new CustomDaoHelper();
    }

    public static CustomDaoHelper getImpl() {
        return HolderClass.INSTANCE;
    }

    /**
     * Kept so that a later onCreate or onDestroy can unregister the same listener object it
     * registered.
     */
    private FileDownloadConnectListener listener;

    private DownloadTaskDao mDownloadTaskDao;
    private ResourceLikeDao mFavResourceDao;
    /**
     * In-memory copy of the DownloadTask rows. It stays null until updateTaskList runs, and
     * addTask and deleteTask keep it in step with the table.
     */
    private List<DownloadTask> mDownloadTaskList;

    /**
     * Live downloader tasks keyed by download id. addTask puts each newly started task here, and
     * deleteTask, removeTaskForViewHolder and releaseTask drop them.
     */
    private SparseArray<BaseDownloadTask> taskSparseArray = new SparseArray<>();

    /**
     * Opens the "almero" database through DaoMaster.DevOpenHelper and keeps the two DAOs for the
     * lifetime of the singleton.
     */
    private CustomDaoHelper() {
        DaoMaster.DevOpenHelper devOpenHelper = new DaoMaster.DevOpenHelper(AppContext.getInstance().getAppContext(), "almero", null);
        DaoMaster daoMaster = new DaoMaster(devOpenHelper.getWritableDatabase());
        DaoSession daoSession = daoMaster.newSession();
        mDownloadTaskDao = daoSession.getDownloadTaskDao();
        mFavResourceDao = daoSession.getResourceLikeDao();
    }

    //监听每个task的进度
    public void addTaskForViewHoder(final BaseDownloadTask task) {
        // Keyed by the task's download id, so putting a second task with the same id replaces the
        // first.
        taskSparseArray.put(task.getDownloadId(), task);
    }


    public BaseDownloadTask getTaskByDownloadId(int downloadId) {
        return taskSparseArray.get(downloadId);
    }

    /**
     * Replaces the list with a fresh copy of every row. The event is posted only when at least one
     * row exists, so an empty table triggers no refresh from here.
     */
    public void updateTaskList() {
        mDownloadTaskList = new ArrayList<>(mDownloadTaskDao.queryBuilder().list());
        if(mDownloadTaskList.size() > 0) {
            EventBus.getDefault().post(new TaskListChanged());
        }
    }

    public void removeTaskForViewHolder(final int id) {
        taskSparseArray.remove(id);
    }

    /**
     * Attaches the holder as the stored task's tag. An id with no stored task is ignored.
     */
    public void updateViewHolder(final int id, final DownloadItemAdapter.DownloadItemHolder holder) {
        final BaseDownloadTask task = taskSparseArray.get(id);
        if (task != null) {
            task.setTag(holder);
        }
    }

    public void releaseTask() {
        taskSparseArray.clear();
    }

    /**
     * Binds the service, then replaces any earlier connect listener so repeated calls do not stack
     * listeners that post duplicate events. Both connect and disconnect post TaskListChanged, so
     * views re-read statuses. Finally the task list is loaded.
     */
    public void onCreate() {
        try {
            FileDownloader.getImpl().bindService();
            if (listener != null) {
                FileDownloader.getImpl().removeServiceConnectListener(listener);
            }
            listener = new FileDownloadConnectListener() {

                @Override
                public void connected() {
                    EventBus.getDefault().post(new TaskListChanged());
                }

                @Override
                public void disconnected() {
                    EventBus.getDefault().post(new TaskListChanged());
                }
            };
            FileDownloader.getImpl().addServiceConnectListener(listener);

            updateTaskList();
        } catch (Exception e) {

        }
    }

    /**
     * Rebuilds the id from the task's URL the same way addTask did. It then drops the live task,
     * deletes the row by TaskId, pauses the download, removes the saved file and finally drops the
     * task from the in-memory list.
     */
    public void deleteTask(final DownloadTask task) {
        try {
            String path = createPath(task.getUrl());
            int id = FileDownloadUtils.generateId(task.getUrl(), path);

            taskSparseArray.remove(id);

            // Deletes by query without detaching cached entities, so the in-memory DownloadTask
            // objects remain usable afterwards.
            mDownloadTaskDao.queryBuilder().where(DownloadTaskDao.Properties.TaskId.eq(id)).buildDelete().executeDeleteWithoutDetachingEntities();
            FileDownloader.getImpl().pause(id);

            File f = new File(task.getSavePath());
            if(f.exists()) {
                f.delete();
            }

            mDownloadTaskList.remove(task);
        } catch (Exception e) {

        }
    }

    /**
     * Reverses onCreate's listener registration and forgets all live tasks. The loaded task list
     * is kept.
     */
    public void onDestroy() {
        FileDownloader.getImpl().removeServiceConnectListener(listener);
        listener = null;
        releaseTask();
    }

    public boolean isReady() {
        return FileDownloader.getImpl().isServiceConnected();
    }

    /**
     * position indexes the full list in load and insert order, not the filtered per-tab lists.
     */
    public DownloadTask get(int position) {
        return mDownloadTaskList.get(position);
    }

    /**
     * Linear scan over the loaded list. Returns null when no task carries this id.
     */
    public DownloadTask getbyId(int id) {
        for(DownloadTask dt : mDownloadTaskList) {
            if(dt.getTaskId() == id) {
                return dt;
            }
        }
        return null;
    }

    public boolean isDownloaded(final int status) {
        return status == FileDownloadStatus.completed;
    }

    // pending, connected and progress count as an active download
    public boolean isDownloading(final int status) {
        switch (status) {
            case FileDownloadStatus.pending:
            case FileDownloadStatus.connected:
            case FileDownloadStatus.progress:
                return true;
        }

        return false;
    }

    /**
     * True only when a task with this id is known and its save file is still on disk.
     */
    public boolean isExist(int id) {
        return getbyId(id) != null && new File(getbyId(id).getSavePath()).exists();
    }

    /**
     * Passes the stored save path when the task is known and null otherwise to the downloader's
     * status query.
     */
    public int getStatus(int id) {
        DownloadTask task = getbyId(id);
        return FileDownloader.getImpl().getStatus(id, task == null ? null : task.getSavePath());
    }

    public long getTotal(int id) {
        return FileDownloader.getImpl().getTotal(id);
    }

    public long getSoFar(int id) {
        return FileDownloader.getImpl().getSoFar(id);
    }

    public int getTaskCounts() {
        return mDownloadTaskList.size();
    }

    /**
     * Returns the existing task for a URL added before, without starting a second download.
     * Otherwise it inserts a row, appends the task to the list and starts the download with 100
     * progress callbacks. Returns null for an empty URL or path, or when any step throws.
     */
    public DownloadTask addTask(MusicModel resource) {
        DownloadTask task;

        try {
            final String path = createPath(resource.getDownloadUrl());
            final int id;
            // createPath yields null for an empty URL, so an empty URL is caught by both checks.
            if (TextUtils.isEmpty(resource.getDownloadUrl()) || TextUtils.isEmpty(path)) {
                return null;
            }

            id = FileDownloadUtils.generateId(resource.getDownloadUrl(), path);

            task = getbyId(id);
            if (task == null) {

               task = new DownloadTask(
                        id,
                        resource.getResId(),
                        resource.getThumb(),
                        resource.getTitle(),
                        resource.getDownloadUrl(),
                        resource.getFileSize(),
                        path);

                mDownloadTaskDao.insert(task);
                mDownloadTaskList.add(task);

                //开始下载
                BaseDownloadTask initialTask = FileDownloader.getImpl().create(task.getUrl())
                        .setPath(task.getSavePath())
                        .setCallbackProgressTimes(100)
                        .setListener(AppContext.getInstance().getTaskDownloadListener());

                addTaskForViewHoder(initialTask);
                initialTask.start();
            }

            // Posted both for a new task and for a URL that was already present.
            EventBus.getDefault().post(new TaskListChanged());
        } catch (Exception e) {
            task = null;
        }

        return task;
    }

    /**
     * Null for a null or empty URL; otherwise the downloader's default file path for that URL.
     */
    public String createPath(String url) {
        return TextUtils.isEmpty(url) ? null : FileDownloadUtils.getDefaultSaveFilePath(url);
    }

    // 给每个项目添加下载状态
    public void markResources(MusicModel item) {
        try {
            String path = createPath(item.getDownloadUrl());
            int id = FileDownloadUtils.generateId(item.getDownloadUrl(), path);
            int currentState = getStatus(id);

            // DONE needs a completed status and the file still on disk. A completed task whose
            // file was deleted falls through to NOT, because completed is not an active status.
            if(isDownloaded(currentState) && isExist(id)) {
                item.setDownloadState(MusicModel.DownloadState.DONE);
            } else if(isDownloading(currentState)) {
                item.setDownloadState(MusicModel.DownloadState.ONGOING);
            } else {
                item.setDownloadState(MusicModel.DownloadState.NOT);
            }


            // Membership is decided by the fav list's contains, that is, by MusicModel equality.
            item.setFavState(AppContext.getInstance().getResourceFavList().contains(item)?  MusicModel.FavState.FAV : MusicModel.FavState.NOTFAV);
        } catch (Exception e) {
            //do nothing
        }
    }

    // 播放下载视频 如果文件未下载完成或者有问题、简单处理 播放在线视频
    public String adjustfiedVideoUrl(PlayerVideoInfo model) {
        // Derives the id from the URL and path exactly as addTask does, so it finds the same
        // downloader entry.
        String path = createPath(model.getDownloadUrlForCheck());
        int id = FileDownloadUtils.generateId(model.getDownloadUrlForCheck(), path);
        int currentState = getStatus(id);

        return (isDownloaded(currentState) && isExist(id)) ? path : model.getVideoPath();
    }

    /**
     * Loads every favourite row from the table.
     */
    public List<ResourceLike> getInitLikeResource() {return mFavResourceDao.queryBuilder().list();}

    // 收藏MusicModel
    public void favResource(MusicModel resource) {
        try {
            for(MusicModel v : AppContext.getInstance().getResourceFavList()) {
                if(resource.getResId().equals(v.getResId())) {
                    return;
                }
            }

            ResourceLike newLike = MusicModel.toResourceLike(resource);
            mFavResourceDao.insert(newLike);

            resource.setDownloadCount("");
            AppContext.getInstance().getResourceFavList().add(resource);

            AlertMessage.show(AppContext.getInstance().getAppContext(), "收藏成功");

            EventBus.getDefault().post(new FavListChanged());
        } catch (Exception e) {
            //donothing
        }
    }

    /**
     * Deletes only the first row matching the resource id. The list removal, toast and event run
     * even when no row matched.
     */
    public void unFavResource(MusicModel resource) {
        try {
            List<ResourceLike> deleteResource = mFavResourceDao.queryBuilder().where(ResourceLikeDao.Properties.ResourceId.eq(resource.getResId())).list();

            if (!Tools.isListEmpty(deleteResource)) {
                mFavResourceDao.delete(deleteResource.get(0));
            }

            AppContext.getInstance().getResourceFavList().remove(resource);


            AlertMessage.show(AppContext.getInstance().getAppContext(), "取消收藏成功");

            EventBus.getDefault().post(new FavListChanged());
        } catch (Exception e) {
            //do nothing
        }
    }

    // Tab download - Downloaded
    public List<DownloadTask> getDownloadedTasks() {
        List<DownloadTask> tasks = new ArrayList<>();
        for(DownloadTask dl : mDownloadTaskList) {
            if(isDownloaded(getStatus(dl.getTaskId()))) {
                tasks.add(dl);
            }
        }

        return tasks;
    }

    // Tab download - Downloading
    public List<DownloadTask> getDownloadingTasks() {
        List<DownloadTask> tasks = new ArrayList<>();
        for(DownloadTask dl : mDownloadTaskList) {
            if(!isDownloaded(getStatus(dl.getTaskId()))) {
                tasks.add(dl);
            }
        }

        return tasks;
    }

    /**
     * True as soon as any loaded task is pending, connected or in progress.
     */
    public boolean hasDownloadingTask() {
        for(DownloadTask dl : mDownloadTaskList) {
            if(isDownloading(getStatus(dl.getTaskId()))) {
                return true;
            }
        }

        return false;
    }

}
