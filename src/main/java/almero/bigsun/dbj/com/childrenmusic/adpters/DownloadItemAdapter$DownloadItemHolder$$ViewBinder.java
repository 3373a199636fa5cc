/*
 * Fills a download list row holder. bind finds seven views by id inside the row, casts each one
 * into its field and sets no listeners, and unbind sets all seven back to null. Each id must exist
 * in the row layout, because findRequiredView rejects a missing view.
 */
package almero.bigsun.dbj.com.childrenmusic.adpters;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;

import almero.bigsun.dbj.com.childrenmusic.R;

public class DownloadItemAdapter$DownloadItemHolder$$ViewBinder<T extends almero.bigsun.dbj.com.childrenmusic.adpters.DownloadItemAdapter.DownloadItemHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.task_name_tv, "field 'taskNameTv'");
    target.taskNameTv = finder.castView(view, R.id.task_name_tv, "field 'taskNameTv'");
    view = finder.findRequiredView(source, R.id.task_progress, "field 'taskProgressNum'");
    target.taskProgressNum = finder.castView(view, R.id.task_progress, "field 'taskProgressNum'");
    view = finder.findRequiredView(source, R.id.task_progressbar, "field 'taskProgressBar'");
    target.taskProgressBar = finder.castView(view, R.id.task_progressbar, "field 'taskProgressBar'");
    view = finder.findRequiredView(source, R.id.task_play_video, "field 'taskPlayVideo'");
    target.taskPlayVideo = finder.castView(view, R.id.task_play_video, "field 'taskPlayVideo'");
    view = finder.findRequiredView(source, R.id.task_icon, "field 'taskIcon'");
    target.taskIcon = finder.castView(view, R.id.task_icon, "field 'taskIcon'");
    view = finder.findRequiredView(source, R.id.task_radio_img, "field 'checkImg'");
    target.checkImg = finder.castView(view, R.id.task_radio_img, "field 'checkImg'");
    // checkContainer is bound from task_radio_area, while checkImg is the image inside it from
    // task_radio_img.
    view = finder.findRequiredView(source, R.id.task_radio_area, "field 'checkContainer'");
    target.checkContainer = finder.castView(view, R.id.task_radio_area, "field 'checkContainer'");
  }

  /**
   * No listeners were attached in bind, so clearing the fields is all unbind does.
   */
  @Override
  public void unbind(T target) {
    target.taskNameTv = null;
    target.taskProgressNum = null;
    target.taskProgressBar = null;
    target.taskPlayVideo = null;
    target.taskIcon = null;
    target.checkImg = null;
    target.checkContainer = null;
  }
}
