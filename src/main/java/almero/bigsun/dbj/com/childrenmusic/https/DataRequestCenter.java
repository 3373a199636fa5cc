/*
 * Keeps the app's shared lists of offline goods, recommended apps, hot activities, resource
 * modules and banner activities in sync with the server. Each public method follows the same path:
 * it skips the call if that list is already loading or already cached, sends the request through
 * ApiManager's ResourceService on an IO thread, and handles the result on the Android main thread.
 * On success it stores the data in AppContext and posts a "changed" event on EventBus with
 * SUCCESS. On failure it posts the same event type with NET_ERROR or SYS_ERROR. Screens react to
 * those events rather than to return values.
 */
package almero.bigsun.dbj.com.childrenmusic.https;

import almero.bigsun.dbj.com.childrenmusic.context.AppContext;
import almero.bigsun.dbj.com.childrenmusic.events.BannerActivitiesChanged;
import almero.bigsun.dbj.com.childrenmusic.events.HotActivitiesChanged;
import almero.bigsun.dbj.com.childrenmusic.events.ModulesChanged;
import almero.bigsun.dbj.com.childrenmusic.events.OfflineGoodsChanged;
import almero.bigsun.dbj.com.childrenmusic.events.RecommendAppsChanged;
import almero.bigsun.dbj.com.childrenmusic.https.types.BaseResponseModel;
import almero.bigsun.dbj.com.childrenmusic.https.types.BaseWrapperResponse;
import almero.bigsun.dbj.com.childrenmusic.models.BannerActivityInfo;
import almero.bigsun.dbj.com.childrenmusic.models.HotActivityInfo;
import almero.bigsun.dbj.com.childrenmusic.models.OfflineGoods;
import almero.bigsun.dbj.com.childrenmusic.models.RecommendApp;
import almero.bigsun.dbj.com.childrenmusic.models.ResourceModule;
import almero.bigsun.dbj.com.childrenmusic.utils.Tools;

import de.greenrobot.event.EventBus;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * 数据请求及列表同步的管理中心
 */
public class DataRequestCenter {

    private static final DataRequestCenter instance = new DataRequestCenter();

    /**
     * Each of these in-flight flags guards one request type. A flag is set once its request is
     * subscribed, and it is cleared in both the success and the error callback, so a failed
     * request never blocks later ones.
     */
    private boolean isRequstingOfflineGoods = false;

    private boolean isRequstingRecommendApps = false;

    private boolean isRequstingHotActivities = false;

    private boolean isRequstingResourceModules = false;

    private boolean isRequstingBannerActivities = false;

    public static DataRequestCenter getInstance() {
        return instance;
    }

    /**
     * With force false, the method does nothing when the request is already running or the goods
     * list already has at least one entry. With force true, both checks are skipped, so a forced
     * call can overlap one still running, and the later reply overwrites the stored list.
     */
    public void requestOfflineGoods(boolean force) {
        if (!force && isRequstingOfflineGoods) {
            return;
        }
        // A cached list that is null or empty counts as "not loaded", so an empty server reply is
        // fetched again on the next call that is not forced.
        if (!force &&
                AppContext.getInstance().getGoodsList() != null && AppContext.getInstance().getGoodsList().size() > 0) {
            return;
        }

        // subscribeOn moves the network call off the caller's thread. observeOn makes both
        // callbacks run on the main thread, where the flags and AppContext are touched and events
        // are posted.
        ApiManager.getInstance().getResourceService()
                .getOfflineGoods()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<BaseResponseModel<OfflineGoods>>() {
                    @Override
                    public void call(BaseResponseModel<OfflineGoods> offlineGoodsBaseResponseModel) {
                        isRequstingOfflineGoods = false;
                        // Offline goods come in the single-level BaseResponseModel, so one
                        // getData() yields the list, unlike the wrapped responses below.
                        if (offlineGoodsBaseResponseModel != null && offlineGoodsBaseResponseModel.getData() != null) {
                            AppContext.getInstance().setGoodsList(offlineGoodsBaseResponseModel.getData());
                        }
                        // SUCCESS is posted even when the body or its data is null. In that case
                        // the stored list is simply left as it was.
                        EventBus.getDefault().post(new OfflineGoodsChanged(DataReqResult.SUCCESS));
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        isRequstingOfflineGoods = false;

                        // A failure is called NET_ERROR only when the device reports no network
                        // when the error arrives. Otherwise it is called SYS_ERROR, which covers
                        // server errors, parsing failures and similar causes.
                        EventBus.getDefault().post(new OfflineGoodsChanged(Tools.isNetworkAvailable(AppContext.getInstance().getAppContext()) ?
                                DataReqResult.SYS_ERROR : DataReqResult.NET_ERROR));
                    }
                });
        // The flag is raised after subscribe() returns. That return happens before the
        // asynchronous IO work, so the callbacks that clear it run later on the main thread.
        isRequstingOfflineGoods = true;
    }

    public void requestRecommendApps(boolean force) {
        if (!force && isRequstingRecommendApps) {
            return;
        }
        if (!force && AppContext.getInstance().getRecommendApps() != null && AppContext.getInstance().getRecommendApps().size() > 0) {
            return;
        }

        // Logged-in users send their user ID. Otherwise an empty string is sent as the userID
        // query, and getUserInfo() is never called for a guest.
        ApiManager.getInstance().getResourceService()
                .getRecommendApps(AppContext.getInstance().hasUserLogin() ? AppContext.getInstance().getUserInfo().getUserID() : "")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<BaseWrapperResponse<RecommendApp>>() {
                    @Override
                    public void call(BaseWrapperResponse<RecommendApp> recommendAppBaseResponseModel) {
                        isRequstingRecommendApps = false;
                        // Wrapped responses nest the list two levels deep, getData().getData(),
                        // and each level is null-checked before the list replaces the cached one.
                        if (recommendAppBaseResponseModel != null && recommendAppBaseResponseModel.getData() != null &&
                                recommendAppBaseResponseModel.getData().getData() != null) {
                            AppContext.getInstance().setRecommendApps(recommendAppBaseResponseModel.getData().getData());
                        }
                        EventBus.getDefault().post(new RecommendAppsChanged(DataReqResult.SUCCESS));

                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        isRequstingRecommendApps = false;
                        EventBus.getDefault().post(new RecommendAppsChanged(Tools.isNetworkAvailable(AppContext.getInstance().getAppContext()) ?
                                DataReqResult.SYS_ERROR : DataReqResult.NET_ERROR));
                    }
                });
        isRequstingRecommendApps = true;
    }

    /**
     * This uses the same guard, request and event pattern as above. The device type and channel
     * constants from ApiManager go out as query parameters.
     */
    public void requstHotActivities(boolean force) {
        if (!force && isRequstingHotActivities) {
            return;
        }
        if (!force && AppContext.getInstance().getHotActivities() != null &&
                AppContext.getInstance().getHotActivities().size() > 0) {
            return;
        }
        ApiManager.getInstance().getResourceService()
                .getLatestActivities(ApiManager.DEVICE_TYPE, ApiManager.APP_CHANNEL)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<BaseWrapperResponse<HotActivityInfo>>() {
                    @Override
                    public void call(BaseWrapperResponse<HotActivityInfo> latestActivityInfoResponse) {
                        isRequstingHotActivities = false;
                        if (latestActivityInfoResponse != null && latestActivityInfoResponse.getData() != null
                                && latestActivityInfoResponse.getData().getData() != null) {
                            AppContext.getInstance().setHotActivities(latestActivityInfoResponse.getData().getData());
                        }

                        EventBus.getDefault().post(new HotActivitiesChanged(DataReqResult.SUCCESS));
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        isRequstingHotActivities = false;
                        EventBus.getDefault().post(new HotActivitiesChanged(Tools.isNetworkAvailable(AppContext.getInstance().getAppContext()) ?
                                DataReqResult.SYS_ERROR : DataReqResult.NET_ERROR));
                    }
                });
        isRequstingHotActivities = true;
    }

    public void requestingModuleList(boolean force) {
        if (!force && isRequstingResourceModules) {
            return;
        }
        // Modules need at least two cached entries to count as loaded. A cached list of size 1
        // still triggers a request, while size 2 or more returns early.
        if (!force && AppContext.getInstance().getResourceModules() != null &&
                AppContext.getInstance().getResourceModules().size() >= 2) {
            return;
        }
        // The module list is keyed by the fixed resource category plus the age parameters
        // currently held in AppContext. Because the cache check ignores the age, a different age
        // needs force set to true to reload.
        ApiManager.getInstance().getResourceService()
                .getModuleList(ApiManager.RESOURCE_CATEGORY, AppContext.getInstance().getAgeParams())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<BaseWrapperResponse<ResourceModule>>() {
                    @Override
                    public void call(BaseWrapperResponse<ResourceModule> resourceModuleResponse) {
                        isRequstingResourceModules = false;
                        if (resourceModuleResponse != null &&
                                resourceModuleResponse.getData() != null && resourceModuleResponse.getData().getData() != null) {
                            AppContext.getInstance().setResourceModules(resourceModuleResponse.getData().getData());
                        }
                        EventBus.getDefault().post(new ModulesChanged(DataReqResult.SUCCESS));
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        isRequstingResourceModules = false;
                        EventBus.getDefault().post(new ModulesChanged(Tools.isNetworkAvailable(AppContext.getInstance().getAppContext()) ?
                                DataReqResult.SYS_ERROR : DataReqResult.NET_ERROR));
                    }
                });
        isRequstingResourceModules = true;
    }

    /**
     * Banner activities use a separate endpoint from hot activities. Their result is stored in and
     * checked against their own AppContext list.
     */
    public void requestingBannerActivities(boolean force) {
        if (!force && isRequstingBannerActivities) {
            return;
        }
        if (!force && AppContext.getInstance().getBannerActivities() != null
                && AppContext.getInstance().getBannerActivities().size() > 0) {
            return;
        }
        ApiManager.getInstance().getResourceService()
                .getBannerActivities(ApiManager.DEVICE_TYPE, ApiManager.APP_CHANNEL)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<BaseWrapperResponse<BannerActivityInfo>>() {
                    @Override
                    public void call(BaseWrapperResponse<BannerActivityInfo> latestActivityInfoResponse) {
                        isRequstingBannerActivities = false;
                        if (latestActivityInfoResponse != null && latestActivityInfoResponse.getData() != null
                                && latestActivityInfoResponse.getData().getData() != null) {
                            AppContext.getInstance().setBannerActivities(latestActivityInfoResponse.getData().getData());
                        }
                        EventBus.getDefault().post(new BannerActivitiesChanged(DataReqResult.SUCCESS));
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        isRequstingBannerActivities = false;
                        EventBus.getDefault().post(new BannerActivitiesChanged(Tools.isNetworkAvailable(AppContext.getInstance().getAppContext()) ?
                                DataReqResult.SYS_ERROR : DataReqResult.NET_ERROR));
                    }
                });
        isRequstingBannerActivities = true;
    }
}
