/*
 * Shows download tasks in a RecyclerView, drawing each row's progress, play button and selection
 * mark from the status CustomDaoHelper reports for the task id. Tapping a row does one of three
 * things: in delete mode it toggles the row's selection, for a finished file it plays it, and
 * otherwise it starts a download through FileDownloader using the listener from AppContext.
 * Binding and starting a download both register the holder with CustomDaoHelper under the task id,
 * so later progress reaches the row through the holder's update methods. The selection list is
 * shared by the click listener and the binder, and it is cleared whenever delete mode flips.
 */
package almero.bigsun.dbj.com.childrenmusic.adpters;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import almero.bigsun.dbj.com.childrenmusic.R;
import almero.bigsun.dbj.com.childrenmusic.context.AppContext;
import almero.bigsun.dbj.com.childrenmusic.daos.models.DownloadTask;
import almero.bigsun.dbj.com.childrenmusic.download.CustomDaoHelper;
import almero.bigsun.dbj.com.childrenmusic.events.TaskListChanged;
import almero.bigsun.dbj.com.childrenmusic.images.ImageHelper;
import almero.bigsun.dbj.com.childrenmusic.video.PlayerVideoInfo;
import almero.bigsun.dbj.com.childrenmusic.video.PlayerVideoViewActivity;

import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloader;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class DownloadItemAdapter extends RecyclerView.Adapter<DownloadItemAdapter.DownloadItemHolder> {
  private Context mContext;
  /**
   * The adapter reads this list directly, and setData stores the caller's list object itself
   * rather than copying its items.
   */
  private List<DownloadTask> mDownloadItemList = new ArrayList<>();
  /**
   * Tasks picked in delete mode; contains and remove match entries through DownloadTask equality.
   */
  private List<DownloadTask> mSelectItemList = new ArrayList<>();
  private boolean isDeleteMode = false;
  private View.OnClickListener mPlayListener = new View.OnClickListener() {
    @Override
    public void onClick(View v) {
      // The play button's tag is the DownloadTask set in onBindViewHolder.
      DownloadTask model = (DownloadTask) v.getTag();
      playVideo(model);
    }
  };
  private View.OnClickListener mItemClickListener = new View.OnClickListener() {
    @Override
    public void onClick(View v) {
      // The row's tag is its holder, set in onBindViewHolder; views without a tag are ignored.
      if(v.getTag() == null) {
        return;
      }
      DownloadItemHolder holder = (DownloadItemHolder) v.getTag();
      // In delete mode a tap only toggles selection and swaps the radio image in place, without
      // rebinding the row.
      if(isDeleteMode) {
        if(mSelectItemList.contains(holder.model)) {
          mSelectItemList.remove(holder.model);
          holder.checkImg.setImageResource(R.drawable.bg_radio_unchecked);
        } else {
          mSelectItemList.add(holder.model);
          holder.checkImg.setImageResource(R.drawable.bg_radio_checked);
        }
      } else {
        int status = CustomDaoHelper.getImpl().getStatus(holder.model.getTaskId());
        // A file plays only when its status is downloaded and the helper still has the task;
        // otherwise a new download starts unless one is running, so a tap during an active
        // download does nothing.
        if(CustomDaoHelper.getImpl().isDownloaded(status) && CustomDaoHelper.getImpl().isExist(holder.model.getTaskId())) {
          playVideo(holder.model);
        } else if(!CustomDaoHelper.getImpl().isDownloading(status)) {
          String path = CustomDaoHelper.getImpl().createPath(holder.model.getUrl());
          // Asks FileDownloader for up to 100 progress callbacks, all sent to the app-wide
          // listener.
          BaseDownloadTask task = FileDownloader.getImpl().create(holder.model.getUrl()).setPath(path).setCallbackProgressTimes(100).setListener(AppContext.getInstance().getTaskDownloadListener());
          CustomDaoHelper.getImpl().addTaskForViewHoder(task);
          // Registering the holder under the task id lets that shared listener update this row's
          // views.
          CustomDaoHelper.getImpl().updateViewHolder(holder.model.getTaskId(), holder);
          task.start();
          // Posts TaskListChanged on the default EventBus so subscribers can react to the new
          // download.
          EventBus.getDefault().post(new TaskListChanged());
        }
      }
    }
  };

  public DownloadItemAdapter(Context context) {
    mContext = context;
  }

  /**
   * A null list empties both the task and selection lists; neither branch calls
   * notifyDataSetChanged, so callers must refresh the view.
   */
  public void setData(List<DownloadTask> data) {
    if(data != null) {
      mDownloadItemList = data;
    } else {
      mDownloadItemList.clear();
      mSelectItemList.clear();
    }
  }

  public void setDeleteMode(boolean deleteMode) {
    // Selection is cleared only on a real mode change, so setting the same mode again keeps the
    // picks.
    if(isDeleteMode != deleteMode) {
      mSelectItemList.clear();
    }
    isDeleteMode = deleteMode;
  }

  /**
   * Builds a one-item playlist for the saved file, typed as mp4 and starting at index 0;
   * FLAG_ACTIVITY_NEW_TASK lets startActivity work even when mContext is not an Activity.
   */
  private void playVideo(DownloadTask model) {
    PlayerVideoInfo videoInfo = new PlayerVideoInfo();
    videoInfo.setResourceId(model.getResourceId());
    videoInfo.setVideoPath(model.getSavePath());
    videoInfo.setVideoName(model.getName());
    videoInfo.setVideoType("mp4");
    ArrayList<PlayerVideoInfo> data = new ArrayList<>();
    data.add(videoInfo);
    Intent i = new Intent(mContext, PlayerVideoViewActivity.class);
    i.putExtra("playerVideoInfos", data);
    i.putExtra("startIndex", 0);
    i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    mContext.startActivity(i);
  }

  @Override
  public DownloadItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    View itemView =  LayoutInflater.from(parent.getContext()).inflate(R.layout.item_tasks_manager, parent, false);
    return new DownloadItemHolder(itemView);
  }

  @Override
  public void onBindViewHolder(DownloadItemHolder holder, int position) {
    DownloadTask model = mDownloadItemList.get(position);

    holder.taskNameTv.setText(model.getName());
    final int status = CustomDaoHelper.getImpl().getStatus(model.getTaskId());
    // Until the helper is ready, only the play button is hidden, and the progress views keep
    // whatever a recycled holder showed before.
    if(CustomDaoHelper.getImpl().isReady()) {

      // Checks run in order: a task the helper lacks shows 0% whatever its status, then
      // downloaded, then downloading, and any other status shows its stored progress.
      if (!CustomDaoHelper.getImpl().isExist(model.getTaskId())) {
        holder.updateNotDownloaded(status, 0, 0);
      } else if (CustomDaoHelper.getImpl().isDownloaded(status)) {
        holder.updateDownloaded();
      } else if (CustomDaoHelper.getImpl().isDownloading(status)) {
        holder.updateDownloading(status, CustomDaoHelper.getImpl().getSoFar(model.getTaskId()),
            CustomDaoHelper.getImpl().getTotal(model.getTaskId()));
      } else {
        holder.updateNotDownloaded(status, CustomDaoHelper.getImpl().getSoFar(model.getTaskId()),
            CustomDaoHelper.getImpl().getTotal(model.getTaskId()));
      }
    } else {
      holder.taskPlayVideo.setVisibility(View.GONE);
    }

    if(isDeleteMode) {
      holder.checkImg.setVisibility(View.VISIBLE);
      if(mSelectItemList.contains(model)) {
        holder.checkImg.setImageResource(R.drawable.bg_radio_checked);
      } else {
        holder.checkImg.setImageResource(R.drawable.bg_radio_unchecked);
      }
    } else {
      holder.checkImg.setVisibility(View.GONE);
    }
    // The check area follows the same mode as the radio image.
    holder.checkContainer.setVisibility(isDeleteMode ? View.VISIBLE : View.GONE);

    if(!TextUtils.isEmpty(model.getThumb())) {
      ImageHelper.loadImage(holder.taskIcon.getContext(), model.getThumb(), R.drawable.photo_default)
              .into(holder.taskIcon);
    } else {
      holder.taskIcon.setImageResource(R.drawable.photo_default);
    }

    // Model, tags and listeners are set on every bind because RecyclerView reuses holders for
    // other positions.
    holder.model = model;
    holder.taskPlayVideo.setTag(model);
    holder.taskPlayVideo.setOnClickListener(mPlayListener);

    holder.coreView.setTag(holder);
    holder.coreView.setOnClickListener(mItemClickListener);

    // Re-registers the holder under this row's task id, so progress goes to the view that now
    // shows it.
    CustomDaoHelper.getImpl().updateViewHolder(holder.model.getTaskId(), holder);
  }

  /**
   * Returns the live selection list, not a copy; later taps and mode switches change what the
   * caller holds.
   */
  public List<DownloadTask> getSelectedItems() {
    return mSelectItemList;
  }

  @Override
  public int getItemCount() {
    return mDownloadItemList.size();
  }

  /**
   * Views are bound by ButterKnife; model is the task last bound and is read by the row click
   * listener.
   */
  public static class DownloadItemHolder extends RecyclerView.ViewHolder {

    public DownloadTask model;
    @Bind(R.id.task_name_tv)
    TextView taskNameTv;
    @Bind(R.id.task_progress)
    TextView taskProgressNum;
    @Bind(R.id.task_progressbar)
    ProgressBar taskProgressBar;
    @Bind(R.id.task_play_video)
    ImageView taskPlayVideo;
    @Bind(R.id.task_icon)
    ImageView taskIcon;
    @Bind(R.id.task_radio_img)
    ImageView checkImg;
    @Bind(R.id.task_radio_area)
    LinearLayout checkContainer;
    View coreView;

    public DownloadItemHolder(View itemView) {
      super(itemView);
      ButterKnife.bind(this, itemView);
      coreView = itemView;
    }

    public void updateDownloaded() {
      // With max 1 and progress 1 the bar is full before it is hidden.
      taskProgressBar.setMax(1);
      taskProgressBar.setProgress(1);
      taskProgressBar.setVisibility(View.INVISIBLE);
      taskProgressNum.setVisibility(View.INVISIBLE);
      taskPlayVideo.setVisibility(View.VISIBLE);
    }


    /**
     * For example, 30 of 120 gives 0.25, a bar at 25 and "25%". Without both values positive it
     * shows 0%.
     */
    public void updateNotDownloaded(final int status, final long sofar, final long total) {
      if (sofar > 0 && total > 0) {
        final float percent = sofar / (float) total;
        taskProgressBar.setMax(100);
        // The bar truncates while the label rounds, so 0.996 gives a bar at 99 and a "100%" label.
        taskProgressBar.setProgress((int) (percent * 100));
        taskProgressNum.setText(Math.round(percent * 100) + "%");
      } else {
        taskProgressBar.setMax(1);
        taskProgressBar.setProgress(0);
        taskProgressNum.setText("0%");
      }
      taskProgressBar.setVisibility(View.VISIBLE);
      taskProgressNum.setVisibility(View.VISIBLE);
      taskPlayVideo.setVisibility(View.GONE);
    }

    public void updateDownloading(final int status, final long sofar, final long total) {
      // For example, 45 of 60 gives 0.75, a bar at 75 of 100 and "75%".
      final float percent = sofar / (float) total;
      taskProgressBar.setMax(100);
      taskProgressBar.setProgress((int) (percent * 100));
      taskProgressNum.setText(Math.round(100 * percent) + "%");
      taskProgressBar.setVisibility(View.VISIBLE);
      taskProgressNum.setVisibility(View.VISIBLE);
      taskPlayVideo.setVisibility(View.GONE);
    }
  }
}
