/*
 * Lists recommended apps with an icon, a name and a download button. onBindViewHolder tags each
 * button with a download address built from a fixed prefix plus the app's download path, and sets
 * the adapter itself as the click listener. onClick opens whatever string the tag holds through
 * Tools.openLink and logs an analytics event.
 */
package almero.bigsun.dbj.com.childrenmusic.adpters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import almero.bigsun.dbj.com.childrenmusic.R;
import almero.bigsun.dbj.com.childrenmusic.context.EventNames;
import almero.bigsun.dbj.com.childrenmusic.images.ImageHelper;
import almero.bigsun.dbj.com.childrenmusic.models.RecommendApp;
import almero.bigsun.dbj.com.childrenmusic.utils.Tools;

import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class RecomAppAdapter extends RecyclerView.Adapter<RecomAppAdapter.ViewHolder> implements View.OnClickListener {
    private List<RecommendApp> recommendAppList = new ArrayList<>();
    private Context mContext;

    public RecomAppAdapter(Context mContext) {
        this.mContext = mContext;
    }

    /**
     * Keeps the caller's list by reference rather than copying it. Later changes by the caller
     * show up here without notification. Null leaves an empty list; the caller's list is never
     * cleared.
     */
    public void setData(List<RecommendApp> data) {
        this.recommendAppList = new ArrayList<>();
        if (data != null) {
            recommendAppList = data;
        }
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates with the adapter's context rather than the parent's.
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.row_recomm_app, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // The position indexes the list directly, with no header offset.
        RecommendApp app = recommendAppList.get(position);
        // A null or empty icon path sets the default drawable directly, without going through
        // ImageHelper.
        if (TextUtils.isEmpty(app.getIconPath())) {
            holder.appIcon.setImageResource(R.drawable.photo_default);
        } else {
            ImageHelper.loadImage(mContext, app.getIconPath(), R.drawable.photo_default).into(holder.appIcon);
        }
        holder.appName.setText(app.getName());
        // The address lives in the tag, so onClick needs no position lookup. The download path is
        // appended as is, without encoding.
        holder.download.setTag("http://www.apps.example/app/apk/" + app.getDownloadUrl());
        holder.download.setOnClickListener(this);
    }

    @Override
    public int getItemCount() {
        return recommendAppList.size();
    }

    @Override
    public void onClick(View v) {
        // Only String tags are acted on; any other tag is ignored.
        if (v.getTag() instanceof String) {
            Tools.openLink((String) v.getTag());
            MobclickAgent.onEvent(mContext, EventNames.EVENT_RECOMMEND_APPS_ITEM_CLICK);
        }
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.iv_app_icon)
        ImageView appIcon;
        @Bind(R.id.tv_app_name)
        TextView appName;
        @Bind(R.id.bt_app_download)
        Button download;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }


}
