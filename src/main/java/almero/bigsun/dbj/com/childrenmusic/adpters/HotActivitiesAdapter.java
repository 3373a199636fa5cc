/*
 * Lists hot activities as rows, each with a picture and a state badge chosen by comparing the
 * current time with the activity's start and end dates. Both images carry the activity link as
 * their tag and share one listener, which logs an analytics event with MobclickAgent and opens the
 * link in WebViewActivity. setData copies the given items into the adapter's own list and
 * refreshes the whole view.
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

import butterknife.Bind;
import butterknife.ButterKnife;

import almero.bigsun.dbj.com.childrenmusic.R;
import almero.bigsun.dbj.com.childrenmusic.activities.WebViewActivity;
import almero.bigsun.dbj.com.childrenmusic.context.EventNames;
import almero.bigsun.dbj.com.childrenmusic.images.ImageHelper;
import almero.bigsun.dbj.com.childrenmusic.models.HotActivityInfo;
import almero.bigsun.dbj.com.childrenmusic.utils.Tools;

import com.umeng.analytics.MobclickAgent;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class HotActivitiesAdapter extends RecyclerView.Adapter<HotActivitiesAdapter.ViewHolder> {
  private Context mContext;
  private List<HotActivityInfo> mHotActivities = new ArrayList<>();
  /**
   * Parses day strings only, so each date becomes midnight at the start of that day in the default
   * time zone.
   */
  private SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
  private View.OnClickListener mGotoWebViewListener = new View.OnClickListener() {
    @Override
    public void onClick(View v) {
      // Only a String tag opens a page; a null link fails the instanceof check, so the tap is
      // ignored.
      if(v.getTag() instanceof String) {
        MobclickAgent.onEvent(mContext, EventNames.EVENT_HOT_ACTIVITY_CLICK);
        String url = (String) v.getTag();
        Intent i = Tools.getIntent(mContext, WebViewActivity.class);
        i.putExtra("url", url);
        mContext.startActivity(i);
      }
    }
  };

  public HotActivitiesAdapter(Context context) {
    mContext = context;
  }

  public void setData(List<HotActivityInfo> data) {
    // Items are copied, so later changes to the caller's list don't reach the adapter; null simply
    // empties it.
    mHotActivities.clear();
    if(data != null) {
      mHotActivities.addAll(data);
    }
    notifyDataSetChanged();
  }

  @Override
  public HotActivitiesAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    View itemView = LayoutInflater.from(mContext).inflate(R.layout.row_hot_activity, parent, false);
    return new HotActivitiesAdapter.ViewHolder(itemView, mGotoWebViewListener);
  }

  @Override
  public void onBindViewHolder(HotActivitiesAdapter.ViewHolder holder, int position) {
    HotActivityInfo activityInfo = mHotActivities.get(position);

    if(!TextUtils.isEmpty(activityInfo.getPhoneSrc())) {
      ImageHelper.loadImage(mContext, activityInfo.getPhoneSrc(), R.drawable.photo_default).into(holder.activityPic);
    } else {
      holder.activityPic.setImageResource(R.drawable.photo_default);
    }

    // Both views get the link so that a tap on either opens the page.
    holder.activityPic.setTag(activityInfo.getActivityLink());
    holder.statePic.setTag(activityInfo.getActivityLink());
    String startTime = activityInfo.getStartTime();
    String endTime = activityInfo.getEndTime();
    try {
      Date now = new Date(System.currentTimeMillis());
      // Before the start day's midnight the badge is not-started; after the end day's midnight it
      // is ended, so the whole end day already counts as ended; otherwise it is in progress. A
      // null or malformed date throws and falls to the catch.
      if (now.before(simpleDateFormat.parse(startTime))) {
        holder.statePic.setImageResource(R.drawable.hot_activity_no_start);
      } else if (now.after(simpleDateFormat.parse(endTime))) {
        holder.statePic.setImageResource(R.drawable.hot_activity_end);
      } else {
        holder.statePic.setImageResource(R.drawable.hot_activity_starting);
      }
    } catch (Exception e) {
      // A date that can't be parsed leaves no state image
      holder.statePic.setImageDrawable(null);
    }
  }

  @Override
  public int getItemCount() {
    return mHotActivities.size();
  }

  public static class ViewHolder extends RecyclerView.ViewHolder {
    @Bind(R.id.hot_activity_pic)
    ImageView activityPic;
    @Bind(R.id.hot_activity_state)
    ImageView statePic;
    /**
     * The listener is attached once per holder, and the link it reads comes from the tags that
     * each bind resets.
     */
    public ViewHolder(View itemView, View.OnClickListener listener) {
      super(itemView);
      ButterKnife.bind(this, itemView);
      activityPic.setOnClickListener(listener);
      statePic.setOnClickListener(listener);
    }
  }
}
