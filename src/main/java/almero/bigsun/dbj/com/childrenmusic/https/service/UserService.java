package almero.bigsun.dbj.com.childrenmusic.https.service;

import almero.bigsun.dbj.com.childrenmusic.https.types.BaseResponseModel;
import almero.bigsun.dbj.com.childrenmusic.models.UserInfo;
import almero.bigsun.dbj.com.childrenmusic.models.web.RegistMsgResponse;
import almero.bigsun.dbj.com.childrenmusic.models.web.UserRegistResponse;

import retrofit2.http.GET;
import retrofit2.http.Query;

import rx.Observable;

/**
 * 用户相关请求api
 */
public interface UserService {

    /**
     * Asks the server to text the validation code to mobile.
     * @param code   验证码
     * @param mobile 手机号
     * @param type   短信类型, "0" 为注册
     */
    @GET("/rest/android/user/sendRegistMessage")
    Observable<RegistMsgResponse> sendRegistMessage(@Query("code") String code,
                                                    @Query("mobile") String mobile,
                                                    @Query("type") String type);

    /**
     * 注册用户; birthday is the birth time in epoch milliseconds as text.
     */
    @GET("/rest/android/user/userRegist")
    Observable<UserRegistResponse> userRegist(@Query("userName") String userName,
                                              @Query("password") String password,
                                              @Query("nickName") String nickName,
                                              @Query("birthday") String birthday,
                                              @Query("registerType") String registerType,
                                              @Query("roleType") String roleType,
                                              @Query("kindergartenName") String kindergartenName,
                                              @Query("channelKey") String channelKey);

    /**
     * 修改昵称, status 0 means success.
     */
    @GET("/rest/android/user/updateUserNickName")
    Observable<BaseResponseModel> updateUserNickName(@Query("userID") String userID,
                                                     @Query("nickName") String nickName);

    /**
     * 登录: status 0 with the user as the single data item on success; otherwise status 1 and desc
     * "手机号或密码错误".
     */
    @GET("/rest/android/user/login")
    Observable<BaseResponseModel<UserInfo>> userLogin(@Query("userName") String phone,
                                                      @Query("password") String password);
}
