/*
 * Shows music items in a RecyclerView with an optional header, and turns taps on a row into
 * downloads, favourite toggles or video playback. setData fills two parallel lists, the models and
 * their video infos, at matching indexes. onBindViewHolder draws each row from getItem and tags
 * its views with the holder or the model. The two click listeners read those tags back to act on
 * the model. Playback hands the whole video info list and the tapped index to
 * PlayerVideoViewActivity.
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
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import almero.bigsun.dbj.com.childrenmusic.R;
import almero.bigsun.dbj.com.childrenmusic.context.EventNames;
import almero.bigsun.dbj.com.childrenmusic.download.CustomDaoHelper;
import almero.bigsun.dbj.com.childrenmusic.images.ImageHelper;
import almero.bigsun.dbj.com.childrenmusic.models.inner.MusicModel;
import almero.bigsun.dbj.com.childrenmusic.video.PlayerVideoInfo;
import almero.bigsun.dbj.com.childrenmusic.video.PlayerVideoViewActivity;
import almero.bigsun.dbj.com.childrenmusic.widgets.AlertMessage;

import com.marshalchen.ultimaterecyclerview.UltimateRecyclerviewViewHolder;
import com.marshalchen.ultimaterecyclerview.UltimateViewAdapter;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 资源的Adapter
 */
public class MusicItemAdapter extends UltimateViewAdapter<MusicItemAdapter.MusicItemHolder> {

    /**
     * Row models. Index i here matches index i of mVideoInfos.
     */
    private List<MusicModel> mMusicModelList = new ArrayList<>();

    /**
     * Built from each model in setData and kept in step with mMusicModelList, so playVideo can
     * pass the whole list plus a start index.
     */
    private ArrayList<PlayerVideoInfo> mVideoInfos = new ArrayList<>();

    private Context mContext;


    public MusicItemAdapter(Context mContext) {
        this.mContext = mContext;
    }

    /**
     * Copies the entries into the adapter's own lists, so later changes to the caller's list are
     * not seen here. Null leaves both lists empty. No change notification is sent.
     */
    public void setData(List<MusicModel> musicModelList) {
        this.mMusicModelList.clear();
        this.mVideoInfos.clear();
        if (musicModelList != null) {
            for (MusicModel m : musicModelList) {
                this.mMusicModelList.add(m);
                mVideoInfos.add(MusicModel.toVideoInfo(m));
            }
        }
    }

    /**
     * Shared by the thumbnail, the download icon and the whole row, which all carry the holder as
     * their tag.
     */
    private View.OnClickListener mClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getTag() instanceof MusicItemHolder) {
                MusicItemHolder holder = (MusicItemHolder) v.getTag();
                MusicModel clickModel = holder.model;

                // The download icon with state NOT queues a download, and the download icon while
                // ONGOING does nothing. Every other tap plays the video, including a tap on the
                // download icon once it shows play.
                if (clickModel.getDownloadState() == MusicModel.DownloadState.NOT && v.getId() == R.id.music_download) {
                    CustomDaoHelper.getImpl().addTask(clickModel);
                    AlertMessage.show(mContext, "已加入下载列表");
                    MobclickAgent.onEvent(mContext, EventNames.EVENT_VIDEO_ITEM_DOWNLOAD_CLICK);
                } else if (!(clickModel.getDownloadState() == MusicModel.DownloadState.ONGOING && v.getId() == R.id.music_download)) {
                    // indexOf matches by equals, so if equal models are in the list, playback
                    // starts at the first of them.
                    playVideo(mMusicModelList.indexOf(clickModel));
                }
            }
        }
    };

    /**
     * The favourite icon carries the model itself as its tag, not the holder. A tap switches the
     * model between fav and unfav through CustomDaoHelper.
     */
    private View.OnClickListener mFavClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getTag() instanceof MusicModel) {
                MusicModel model = (MusicModel) v.getTag();
                if (model.getFavState() == MusicModel.FavState.FAV) {
                    CustomDaoHelper.getImpl().unFavResource(model);
                } else {
                    CustomDaoHelper.getImpl().favResource(model);
                }
                MobclickAgent.onEvent(mContext, EventNames.EVENT_VIDEO_ITEM_FAV_CLICK);
            }
        }
    };

    @Override
    public MusicItemHolder getViewHolder(View view) {
        // Holders made here skip view binding, so their view fields and coreView stay null.
        return new MusicItemHolder(view, false);
    }

    @Override
    public MusicItemHolder onCreateViewHolder(ViewGroup parent) {
        // Passing true binds the row's views and attaches mClickListener.
        return new MusicItemHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.row_list_music, parent, false), true);
    }

    @Override
    public int getAdapterItemCount() {
        return mMusicModelList.size();
    }

    @Override
    public long generateHeaderId(int position) {
        return RecyclerView.NO_ID;
    }

    @Override
    public void onBindViewHolder(MusicItemHolder holder, int position) {
        // With a header, position 0 is the header and items run from 1 to size, so position ==
        // size is allowed. For example, with a header and 3 items, position 3 passes and getItem
        // maps it to index 2. Position 0 gets null from getItem and is skipped.
        if (position < getItemCount() &&
                (customHeaderView != null ? position <= mMusicModelList.size() : position < mMusicModelList.size())
                && getItem(position) != null) {
            // CustomDaoHelper.markResources is applied before the download and favourite states
            // are read below.
            MusicModel model = getItem(position);
            //先设置一下资源的信息
            CustomDaoHelper.getImpl().markResources(model);
            if (TextUtils.isEmpty(model.getThumb())) {
                ImageHelper.loadImage(mContext, R.drawable.photo_default,
                        R.drawable.photo_default).into(holder.thumbView);
            } else {
                ImageHelper.loadImage(mContext, model.getThumb(),
                        R.drawable.photo_default).into(holder.thumbView);
            }
            holder.model = model;
            // mClickListener reads this holder tag back to find the tapped model.
            holder.coreView.setTag(holder);
            holder.thumbView.setTag(holder);
            holder.downloadView.setTag(holder);
            holder.titleView.setText(model.getTitle());
            holder.hotRateView.setText(model.getHotRate());
            // NOT shows the download icon, ONGOING shows the downloading icon, and any other state
            // shows the play icon.
            if (model.getDownloadState() == MusicModel.DownloadState.NOT) {
                holder.downloadView.setImageResource(R.drawable.icon_download);
            } else if (model.getDownloadState() == MusicModel.DownloadState.ONGOING) {
                holder.downloadView.setImageResource(R.drawable.icon_downloading);
            } else {
                holder.downloadView.setImageResource(R.drawable.icon_play_music);
            }

            holder.ivFav.setImageResource(model.getFavState() == MusicModel.FavState.FAV ? R.drawable.icon_already_fav : R.drawable.icon_not_fav);
            holder.coreView.setTag(holder);
            // mFavClickListener expects the model here, not the holder.
            holder.ivFav.setTag(model);
            holder.ivFav.setOnClickListener(mFavClickListener);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup parent) {
        // A bare TextView serves as the header; onBindHeaderViewHolder leaves it empty.
        return new RecyclerView.ViewHolder(new TextView(parent.getContext())) {
        };
    }

    @Override
    public void onBindHeaderViewHolder(RecyclerView.ViewHolder holder, int position) {
    }

    /**
     * FLAG_ACTIVITY_NEW_TASK lets the activity start from a context that is not an activity.
     */
    private void playVideo(int pos) {
        MobclickAgent.onEvent(mContext, EventNames.EVENT_VIDEO_ITEM_PLAY_CLICK);
        Intent intent = new Intent(mContext, PlayerVideoViewActivity.class);
        intent.putExtra("playerVideoInfos", mVideoInfos);
        intent.putExtra("startIndex", pos);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mContext.startActivity(intent);
    }

    public MusicModel getItem(int position) {
        if (customHeaderView != null) {
            // With a header, adapter position 1 becomes list index 0.
            position--;
        }
        // Out-of-range indexes, including -1 for the header slot, return null instead of throwing.
        return position > -1 && position < mMusicModelList.size() ? mMusicModelList.get(position) : null;
    }


    class MusicItemHolder extends UltimateRecyclerviewViewHolder {
        @Bind(R.id.music_thumb)
        ImageView thumbView;
        @Bind(R.id.music_title)
        TextView titleView;
        @Bind(R.id.music_hot)
        TextView hotRateView;
        @Bind(R.id.music_download)
        ImageView downloadView;
        @Bind(R.id.music_fav)
        ImageView ivFav;

        /**
         * The whole row view, set only when isItem is true.
         */
        View coreView;

        /**
         * The model last bound to this holder, read back by mClickListener.
         */
        MusicModel model;

        public MusicItemHolder(View itemView, boolean isItem) {
            super(itemView);
            if (isItem) {
                this.coreView = itemView;
                ButterKnife.bind(this, itemView);
                thumbView.setOnClickListener(mClickListener);
                downloadView.setOnClickListener(mClickListener);
                coreView.setOnClickListener(mClickListener);
            }
        }

    }

}
