package almero.bigsun.dbj.com.childrenmusic.context;

import android.app.Application;
import android.text.TextUtils;

import almero.bigsun.dbj.com.childrenmusic.R;
import almero.bigsun.dbj.com.childrenmusic.download.CustomDaoHelper;
import almero.bigsun.dbj.com.childrenmusic.https.DataRequestCenter;

import com.bumptech.glide.request.target.ViewTarget;
import com.liulishuo.filedownloader.FileDownloader;
import com.mcxiaoke.packer.helper.PackerNg;
import com.umeng.analytics.AnalyticsConfig;
import com.umeng.update.UmengUpdateAgent;

public class YxtApplication extends Application {

    static {
        // The list rows tag their views with holders, so Glide keeps its requests under an id
        // (once per process, before any request).
        ViewTarget.setTagId(R.id.glide_tag);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // The downloader is initialised before AppContext, which sets the downloader's default
        // save path during its own setup.
        FileDownloader.init(this);//初始化下载库， 后续直接用就好
        //设置上下文相关内容
        AppContext.getInstance().setAppContext(this);

        //初始化下载内容
        CustomDaoHelper.getImpl().onCreate();

        //请求相关数据
        DataRequestCenter.getInstance().requestOfflineGoods(false);
        DataRequestCenter.getInstance().requestRecommendApps(false);
        DataRequestCenter.getInstance().requstHotActivities(false);
        DataRequestCenter.getInstance().requestingModuleList(false);
        DataRequestCenter.getInstance().requestingBannerActivities(false);

        //设置渠道相关的配置文件
        String channel = PackerNg.getMarket(this);
        // An empty channel falls back to "portal". The same value then goes to analytics, the
        // update agent and AppContext.
        if(TextUtils.isEmpty(channel)){
            channel = "portal";//默认渠道
        }
        AnalyticsConfig.setChannel(channel);
        UmengUpdateAgent.setChannel(channel);
        AppContext.getInstance().setAppChannel(channel);
    }
}
