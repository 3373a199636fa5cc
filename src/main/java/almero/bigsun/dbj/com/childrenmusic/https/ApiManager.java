/*
 * Builds one shared Retrofit client and hands out the typed request services that other classes
 * use to reach the backend. The single instance is created when the class is first loaded, and its
 * constructor pulls the OkHttp client from AppContext, so AppContext must be ready before anything
 * touches this class. The public string constants are used by callers as query values.
 */
package almero.bigsun.dbj.com.childrenmusic.https;

import almero.bigsun.dbj.com.childrenmusic.context.AppContext;
import almero.bigsun.dbj.com.childrenmusic.https.service.ResourceService;
import almero.bigsun.dbj.com.childrenmusic.https.service.UserService;

import retrofit2.GsonConverterFactory;
import retrofit2.Retrofit;
import retrofit2.RxJavaCallAdapterFactory;

/**
 * Api的管理类，管理所有接口请求的请求服务
 */
public class ApiManager {
    private static final String API_BASE_URL = "http://api.example";

    /**
     * Built eagerly during class initialisation, so the Retrofit setup in the constructor runs
     * exactly once, at that point. Reading the constant strings below does not trigger this,
     * because compile-time constants are inlined into callers.
     */
    private static final ApiManager instance = new ApiManager();

    public final static String APP_CHANNEL = "babyGoodHabitVideo";
    public final static String DEVICE_TYPE = "4";
    // 资源库访问分类码
    public final static String RESOURCE_CATEGORY = "590";
    // 资源类型
    public final static String RESOURCE_TYPE = "mp4";

    // 默认反馈追加文字
    public final static String FEEDBACK_APPEND_TEXT = "[来自宝宝好习惯(视频版)]";


    private Retrofit mRetrofit;

    private ResourceService mResourceService;
    private UserService mUserService;

    public static ApiManager getInstance() {
        return instance;
    }

    public ApiManager() {
        // Gson turns response bodies into model objects, and the RxJava adapter lets service
        // methods return Observables instead of Calls.
        mRetrofit = new Retrofit.Builder()
                .baseUrl(API_BASE_URL)
                .addConverterFactory(GsonConverterFactory.create())
                .client(AppContext.getInstance().getApiOkhttpClient())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build();
    }

    /**
     * Creates the service proxy on the first call and returns that same proxy afterwards; there is
     * no locking around this check.
     */
    public ResourceService getResourceService() {
        if (null == mResourceService) {
            mResourceService = mRetrofit.create(ResourceService.class);
        }
        return mResourceService;
    }

    public UserService getUserService() {
        if (null == mUserService) {
            mUserService = mRetrofit.create(UserService.class);
        }
        return mUserService;
    }
}
