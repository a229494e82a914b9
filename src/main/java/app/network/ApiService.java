/*
 * Declares the app's Retrofit HTTP endpoints for the rewards backend: accounts and login, balances
 * and histories, payout accounts and transfers, device and IP records, and reports. Each method
 * returns an unexecuted Call that the caller runs with execute or enqueue. The response body is
 * parsed into the named response class by the converter the Retrofit instance was built with.
 * Paths that begin with a slash resolve from the host root, and the others resolve relative to the
 * base URL's path. Endpoints identify the user either by a numeric user_id or by a string uid.
 */
package app.network;

import com.normero.rewardr.ApiResponses.AppLaunchedResponse;
import com.normero.rewardr.ApiResponses.BioResponse;
import com.normero.rewardr.ApiResponses.GetBalanceResponse;
import com.normero.rewardr.ApiResponses.GetPaypalResponse;
import com.normero.rewardr.ApiResponses.GetPaytmResponse;
import com.normero.rewardr.ApiResponses.GetReferredUserResponse;
import com.normero.rewardr.ApiResponses.GetTransactionHistoryResponse;
import com.normero.rewardr.ApiResponses.IPResponse;
import com.normero.rewardr.ApiResponses.LoginResponse;
import com.normero.rewardr.ApiResponses.OffersStatusResponse;
import com.normero.rewardr.ApiResponses.OfferwallsStatusResponse;
import com.normero.rewardr.ApiResponses.ProfilePicResponse;
import com.normero.rewardr.ApiResponses.ReferralLinkResponse;
import com.normero.rewardr.ApiResponses.RegisterResponse;
import com.normero.rewardr.ApiResponses.RewardsActivityResponse;
import com.normero.rewardr.ApiResponses.RewardsHistoryResponse;
import com.normero.rewardr.ApiResponses.SocialLoginResponse;
import com.normero.rewardr.ApiResponses.StatusMsgResponse;
import com.normero.rewardr.ApiResponses.TransferOptionsResponse;
import com.normero.rewardr.ApiResponses.UserDetailsRes;
import com.normero.rewardr.ApiResponses.UsersLeaderboardResponse;

import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;

public interface ApiService {
    /**
     * Paged through page_no; country goes as an int here, while updateCountry sends it as a
     * String.
     */
    @GET("api/rewardr/activity")
    Call<RewardsActivityResponse> getRewardsActivity(@Query("user_id") int userId, @Query("country") int country, @Query("page_no") int pageNo);

    @GET("/api/rewardr/user/referredusers")
    Call<GetReferredUserResponse> getReferredUsers(@Query("user_id") int userId, @Query("page_no") int pageNo);

    /**
     * Paged through page_no like getRewardsActivity, with the same user, country and page
     * parameters.
     */
    @GET("/api/rewardr/leaderboard/new")
    Call<UsersLeaderboardResponse> getLeaderboard(@Query("user_id") int userId, @Query("country") int country, @Query("page_no") int pageNo);

    @GET("api/rewardr/balance")
    Call<GetBalanceResponse> getBalance(@Query("user_id") int userId);

    @GET("/api/rewardr/user/referral")
    Call<ReferralLinkResponse> getReferralLink(@Query("user_id") int userId);

    /**
     * A POST with every value in the query string and no request body.
     */
    @POST("/api/rewardr/user/appLaunched")
    Call<AppLaunchedResponse> appLaunched(@Query("user_id") int userId, @Query("app_type") int app_type, @Query("app_ver") String app_ver, @Query("android_id") String android_id);

    @POST("api/rewardr/daily/reward")
    Call<StatusMsgResponse> claimDailyReward(@Query("uid") String uid);

    /**
     * Carries two ids, request_user_id and user_id, and parses into the same response type as
     * getTransactionsHistory.
     */
    @GET("api/rewardr/payouts/history")
    Call<GetTransactionHistoryResponse> getPayoutHistory(@Query("request_user_id") int request_user_id, @Query("user_id") int user_id);

    @GET("/api/offerwalls/status")
    Call<OfferwallsStatusResponse> getOfferwallStatus(@Query("user_id") int user_id, @Query("android_id") String android_id);

    @GET("/api/rewardr/user/paypal")
    Call<GetPaypalResponse> getPaypalAccount(@Query("user_id") int user_id);

    @Multipart
    @POST("/api/uploadProfilePic")
    Call<StatusMsgResponse> uploadProfilePicture(@Part("user_id") RequestBody user_id, @Part MultipartBody.Part body);

    /**
     * The map is serialized by the converter into the request body, so its keys become the body's
     * field names.
     */
    @POST("/api/rewardr/transfer/paypal/new")
    Call<StatusMsgResponse> transferToPaypal(@Body Map<String, String> body);

    /**
     * amount is a boxed Double, and Retrofit leaves out a query parameter whose value is null, so
     * a null amount sends no amount at all. The primitive float balance is always sent.
     */
    @POST("/api/rewardr/transfer/google")
    Call<StatusMsgResponse> transferToGoogle(@Query("uid") String uid, @Query("amount") Double amount, @Query("currency") String currency, @Query("wallet_balance_before") float wallet_balance_before, @Query("google_id") String google_id);

    /**
     * Takes two ids, user_id and request_user_id, both sent as query parameters.
     */
    @GET("api/rewardr/user/bio")
    Call<BioResponse> getUserBio(@Query("user_id") int user_id, @Query("request_user_id") int request_user_id);

    @GET("api/rewardr/transactions/history")
    Call<GetTransactionHistoryResponse> getTransactionsHistory(@Query("user_id") int user_id);

    @GET("/api/user/getProfilePic")
    Call<ProfilePicResponse> getProfilePic(@Query("user_id") int user_id);

    /**
     * The password change travels in the body map rather than in the query string.
     */
    @POST("api/changeUserPassword")
    Call<StatusMsgResponse> changePassword(@Body Map<String, String> body);

    @POST("api/resendEmail")
    Call<StatusMsgResponse> resendEmail(@Query("email") String email);

    @POST("api/forgotPassword")
    Call<StatusMsgResponse> forgotPassword(@Query("email") String email);

    /**
     * Same parameter shape as transferToGoogle, with paytm_id in place of google_id; a null amount
     * is left out of the query.
     */
    @POST("/api/rewardr/transfer/paytm")
    Call<StatusMsgResponse> transferToPaytm(@Query("uid") String uid, @Query("amount") Double amount, @Query("currency") String currency, @Query("wallet_balance_before") float wallet_balance_before, @Query("paytm_id") String paytm_id);

    @POST("/api/rewardr/googlepay")
    Call<StatusMsgResponse> linkGooglePay(@Query("uid") String uid, @Query("google_id") String google_id, @Query("account_type") int account_type);

    /**
     * Unlike addPaytm and linkGooglePay, this call also sends android_id.
     */
    @POST("/api/rewardr/addpaypal")
    Call<StatusMsgResponse> addPaypal(@Query("uid") String uid, @Query("paypal_id") String paypal_id, @Query("account_type") int account_type, @Query("android_id") String android_id);

    @POST("/api/rewardr/addpaytm")
    Call<StatusMsgResponse> addPaytm(@Query("uid") String uid, @Query("paytm_id") String paytm_id, @Query("account_type") int account_type);

    /**
     * The logout data goes in the body map.
     */
    @POST("api/logout")
    Call<StatusMsgResponse> logout(@Body Map<String, String> body);

    @POST("/api/rewardr/verifyMobile")
    Call<StatusMsgResponse> verifyMobile(@Query("uid") String uid, @Query("mobile_no") String mobile_no, @Query("firebase_token") String firebase_token);

    @POST("/api/rewardr/addMobile")
    Call<StatusMsgResponse> addMobile(@Query("uid") String uid, @Query("mobile_no") String mobile_no, @Query("mobile_code") String mobile_code, @Query("mobile_country") String mobile_country);

    @POST("api/rewardr/editUser")
    Call<StatusMsgResponse> editUser(@Query("uid") String uid, @Query("first_name") String first_name, @Query("last_name") String last_name, @Query("app_id") String app_id, @Query("email") String email, @Query("bio") String bio);

    @FormUrlEncoded
    @POST("api/auth/register")
    Call<RegisterResponse> register(@Query("email") String email, @Field("password") String password, @Query("first_name") String first_name, @Query("last_name") String last_name, @Query("referral_code") String referral_code, @Query("tel_country") String tel_country, @Query("type") int type, @Query("device_model") String device_model, @Query("android_id") String android_id);

    /**
     * sex and country_type are boxed Integers, so passing null leaves them out of the query. type
     * is primitive and is always sent.
     */
    @POST("api/auth/social/registerNLogin")
    Call<SocialLoginResponse> socialLogin(@Query("first_name") String first_name, @Query("last_name") String last_name, @Query("email") String email, @Query("device_type") String device_type, @Query("device_model") String device_model, @Query("os") String os, @Query("referral_code") String referral_code, @Query("sex") Integer sex, @Query("tel_country") String tel_country, @Query("country_type") Integer country_type, @Query("type") int type, @Query("android_id") String android_id);

    /**
     * device_type=android is fixed in the path's query string, and the credentials travel in the
     * body map.
     */
    @POST("api/auth/login/rewardr?device_type=android")
    Call<LoginResponse> login(@Body Map<String, String> body);

    /**
     * Parsed into GetPaytmResponse, the same response type that getPaytmAccount uses.
     */
    @GET("/api/rewardr/user/google")
    Call<GetPaytmResponse> getGoogleAccount(@Query("uid") String uid);

    @GET("/api/rewardr/getpaytm")
    Call<GetPaytmResponse> getPaytmAccount(@Query("uid") String uid);

    /**
     * Sends eleven query parameters on a single POST. Any String argument that is null is dropped
     * from the query.
     */
    @POST("api/ip/create")
    Call<StatusMsgResponse> createIpRecord(@Query("user_id") int user_id, @Query("uid") String uid, @Query("country_code") String country_code, @Query("country_type") int country_type, @Query("ip") String ip, @Query("device_id") String device_id, @Query("device_model") String device_model, @Query("android_id") String android_id, @Query("app_version") String app_version, @Query("build_details") String build_details, @Query("tel_details") String tel_details);

    /**
     * A report is keyed by reporter_id and source_id, with free-text subject and description in
     * the query.
     */
    @POST("/api/report")
    Call<StatusMsgResponse> submitReport(@Query("reporter_id") int reporter_id, @Query("report_type") String report_type, @Query("source_id") int source_id, @Query("description") String description, @Query("subject") String subject);

    @POST("api/user/country")
    Call<StatusMsgResponse> updateCountry(@Query("user_id") int user_id, @Query("country") String country, @Query("type") int type);

    @POST("/api/device/id")
    Call<StatusMsgResponse> registerDevice(@Query("user_id") int user_id, @Query("device_id") String device_id);

    @GET("api/rewardr/payment/options")
    Call<TransferOptionsResponse> getPaymentOptions(@Query("user_id") int user_id);

    @GET("api/rewardr/user/offer/status")
    Call<OffersStatusResponse> getOffersStatus(@Query("user_id") int user_id);

    /**
     * Paged through page_no and takes the same two-id pair as getPayoutHistory.
     */
    @GET("api/rewardr/rewards/history/get/new")
    Call<RewardsHistoryResponse> getRewardsHistory(@Query("request_user_id") int request_user_id, @Query("user_id") int user_id, @Query("page_no") int page_no);

    @GET("/api/rewardr/userUid")
    Call<UserDetailsRes> getUserByEmail(@Query("email") String email);

    @GET("/api/rewardr/userDetails")
    Call<UserDetailsRes> getUserDetails(@Query("uid") String uid);

    @POST("/api/account/request_delete")
    Call<StatusMsgResponse> requestAccountDeletion(@Query("user_id") int user_id);

    /**
     * Absolute path from the host root with no parameters, parsed into IPResponse.
     */
    @GET("/json")
    Call<IPResponse> getIp();
}
