/*
 * Retrofit interface describing the backend's resource endpoints. Retrofit turns each method into
 * an HTTP GET whose @Query arguments are appended to the URL. Each method returns an RxJava
 * Observable that performs the request when subscribed, emitting one parsed response or an error.
 */
package almero.bigsun.dbj.com.childrenmusic.https.service;

import almero.bigsun.dbj.com.childrenmusic.https.types.BaseResponseModel;
import almero.bigsun.dbj.com.childrenmusic.https.types.BaseWrapperResponse;
import almero.bigsun.dbj.com.childrenmusic.models.BannerActivityInfo;
import almero.bigsun.dbj.com.childrenmusic.models.HotActivityInfo;
import almero.bigsun.dbj.com.childrenmusic.models.OfflineGoods;
import almero.bigsun.dbj.com.childrenmusic.models.RecommendApp;
import almero.bigsun.dbj.com.childrenmusic.models.ResourceModule;
import almero.bigsun.dbj.com.childrenmusic.models.web.MusicWebType;

import retrofit2.http.GET;
import retrofit2.http.Query;

import rx.Observable;

/**
 * 资源相关请求api
 */
public interface ResourceService {


    /**
     * Fetches the module list for a main category and an optional extra category.
     * DataRequestCenter fills these with the resource category constant and the age parameters,
     * then caches the nested list in AppContext.
     */
    @GET("/rest/android/micro/accessModule")
    Observable<BaseWrapperResponse<ResourceModule>> getModuleList(@Query("defaultCategory") String category
            , @Query("optionalCategory") String optionalCategory);

    /**
     * 搜索特定分类下的资源列表
     * @param defaultCategory 分类ID
     * @param serchWord 搜寻词
     * @param type      资源类型(mp3, mp4..)
     * @param pageSize  每页大小
     * @param pageIndex 当前页码
     */
    @GET(" /rest/android/micro/searchResource")
    Observable<BaseWrapperResponse<MusicWebType>> searchResourceList(@Query("defaultCategory") String defaultCategory
            , @Query("search") String serchWord
            , @Query("type") String type
            , @Query("pageSize") int pageSize
            , @Query("pageIndex") int pageIndex);

    /**
     * 分页获取模块下的资源列表
     * @param userID    用户ID
     * @param moduleID    模块ID
     * @param category    分类ID
     * @param optionalCategory 分年龄段的ID
     * @param type      资源类型(mp3, mp4..)
     * @param pageSize  每页大小
     * @param pageIndex 当前页码
     */
    @GET("/rest/android/micro/accessingResourceByModule")
    Observable<BaseWrapperResponse<MusicWebType>> getResourceList(@Query("userID") String userID
            ,@Query("moduleId") String moduleID
            , @Query("defaultCategory") String category
            , @Query("optionalCategory") String optionalCategory
            , @Query("type") String type
            , @Query("pageSize") int pageSize
            , @Query("pageIndex") int pageIndex);

    /**
     * 获取最新活动
     */
    @GET("/rest/android/micro/accessToActivities")
    Observable<BaseWrapperResponse<HotActivityInfo>> getLatestActivities(@Query("deviceType") String deviceType,
                                                                         @Query("channel") String channel);

    /**
     * Uses a different path from the hot-activity calls and a different response model, with the
     * same device type and channel query pair.
     */
    @GET("/rest/android/micro/accessNewActivities")
    Observable<BaseWrapperResponse<BannerActivityInfo>> getBannerActivities(@Query("deviceType") String deviceType,
                                                                            @Query("channel") String channel);

    /**
     * 获取活动列表
     */
    @GET("/rest/android/micro/accessToActivities")
    Observable<BaseWrapperResponse<HotActivityInfo>> getActivitiesList(@Query("deviceType") String deviceType,
                                                                       @Query("channel") String channel);

    /**
     * The platFormType query is fixed in the path, so every call sends it alongside the given
     * userID. An empty userID is still sent as a parameter.
     */
    @GET("/rest/android/micro/recommendAppliaction?platFormType=0")
    Observable<BaseWrapperResponse<RecommendApp>> getRecommendApps(@Query("userID") String userID);

    /**
     * 获取下架的商品信息
     */
    @GET("/rest/android/course/getOffLineGoods")
    Observable<BaseResponseModel<OfflineGoods>> getOfflineGoods();

}
