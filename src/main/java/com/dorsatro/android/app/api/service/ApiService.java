/*
 * Declares the backend's HTTP endpoints as a Retrofit interface, each method returning a Call
 * whose body is parsed into the named entity. RetrofitManager builds an implementation with Gson
 * conversion against its base URL, so each relative path here resolves against that URL. Every
 * POST under api/v2 sends a single form field named json and expects an AesJsonEntity back. The
 * app/ endpoints send plain named fields or query parameters instead. Many calls carry a static
 * Cache-Control: no-cache header, asking any HTTP cache on the way not to serve a stored copy
 * without revalidating.
 */
package com.dorsatro.android.app.api.service;

import com.dorsatro.android.app.api.model.AesJsonEntity;
import com.dorsatro.android.app.api.model.AreaEntity;
import com.dorsatro.android.app.api.model.AssessmentAddressEntity;
import com.dorsatro.android.app.api.model.AuthAddressEntity;
import com.dorsatro.android.app.api.model.BaseEntity;
import com.dorsatro.android.app.api.model.BillTypesEntity;
import com.dorsatro.android.app.api.model.CheckHotfixBean;
import com.dorsatro.android.app.api.model.CheckUpgradeEntity;
import com.dorsatro.android.app.api.model.ComputeEntity;
import com.dorsatro.android.app.api.model.CouponEntity;
import com.dorsatro.android.app.api.model.CouponNumEntity;
import com.dorsatro.android.app.api.model.HomePageEntity;
import com.dorsatro.android.app.api.model.LoanConfigEntity;
import com.dorsatro.android.app.api.model.LoanRepeatEntity;
import com.dorsatro.android.app.api.model.LoginEntity;
import com.dorsatro.android.app.api.model.MsgEntity;
import com.dorsatro.android.app.api.model.OrderDetailEntity;
import com.dorsatro.android.app.api.model.OrderEntity;
import com.dorsatro.android.app.api.model.PayEntity;
import com.dorsatro.android.app.api.model.SaveAddressEntity;
import com.dorsatro.android.app.api.model.UserEntity;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.Url;

public interface ApiService {

    //--------------------------------登录注册模块--------------------------------------------------

    //注册V2
    @Headers("Cache-Control: no-cache")
    @FormUrlEncoded
    @POST("api/v2/register")
    Call<AesJsonEntity> registerV2(@Field("json") String json);

    //登录
    @FormUrlEncoded
    @POST("api/v2/login")
    Call<AesJsonEntity> loginV2(@Field("json") String json);

    //登出
    @POST("app/logout")
    Call<BaseEntity> logout();

    //发送验证码
    @Headers("Cache-Control: no-cache")
    @FormUrlEncoded
    @POST("api/v2/sms/send")
    Call<AesJsonEntity> sendSms(@Field("json") String json);

    //校验验证码
    @Headers("Cache-Control: no-cache")
    @FormUrlEncoded
    @POST("app/sms/check")
    Call<BaseEntity> checkSmsCode(
            @Field("mobile") String mobile,
            @Field("code") String code
    );

    //注册
    @Headers("Cache-Control: no-cache")
    @FormUrlEncoded
    @POST("app/register")
    Call<LoginEntity> register(
            @Field("mobile") String mobile,
            @Field("password") String password,
            @Field("code") String code,
            @Field("td_black_box") String td_black_box
    );

    //重置密码
    @FormUrlEncoded
    @POST("app/resetpwd")
    Call<LoginEntity> resetPassword(
            @Field("mobile") String mobile,
            @Field("password") String password,
            @Field("code") String code
    );

    //修改登录密码
    @FormUrlEncoded
    @POST("app/changepwd")
    Call<BaseEntity> changePassword(
            @Field("oldPassword") String oldPassword,
            @Field("newPassword") String newPassword
    );

    //用户上传定位
    @FormUrlEncoded
    @POST("app/user/location")
    Call<BaseEntity> uploadLocation(
            @Field("lat") String lat,
            @Field("lng") String lng,
            @Field("des") String des
    );

    //--------------------------------我的模块-----------------------------------------------------

    //我的个人信息
    @Headers("Cache-Control: no-cache")
    @GET("app/user")
    Call<UserEntity> getUser();

    //我的账单类型数量
    @Headers("Cache-Control: no-cache")
    @GET("app/bill/count")
    Call<BillTypesEntity> getBillCount();

    //我的账单列表
    @Headers("Cache-Control: no-cache")
    @GET("app/bill/lists")
    Call<OrderEntity> getBills(
            @Query("status") int status,
            @Query("begin_id") String billNo,
            @Query("len") int page_num,
            @Query("type") String type
    );

    //我的账单详情
    @Headers("Cache-Control: no-cache")
    @GET("app/bill/details")
    Call<OrderDetailEntity> getOrderDetailById(@Query("_id") String _id);

    /**
     * Uses the same details endpoint as getOrderDetailById but looks the bill up by order_no
     * instead of _id, so each call sends only one of the two keys.
     */
    @Headers("Cache-Control: no-cache")
    @GET("app/bill/details")
    Call<OrderDetailEntity> getOrderDetailByNo(@Query("order_no") String order_no);

    //--------------------------------消息模块--------------------------------------------------------

    //消息列表
    @Headers("Cache-Control: no-cache")
    @GET("app/news/lists")
    Call<MsgEntity> getNews(
            @Query("type") int type,
            @Query("is_read") int is_read,
            @Query("begin_id") String beginId,
            @Query("len") int page_num
    );

    //设置单条消息的阅读状态
    @FormUrlEncoded
    @POST("app/news/setstatus")
    Call<BaseEntity> setNewsStatus(@Field("is_read") String is_read, @Field("_id") String id);

    //-------------------------------设置模块-----------------------------------------------------------

    //设置支付密码
    @FormUrlEncoded
    @POST("app/setpaypwd")
    Call<BaseEntity> setPayPassword(@Field("pay_password") String password);

    //修改支付密码
    @FormUrlEncoded
    @POST("app/changepaypwd")
    Call<BaseEntity> changePayPassword(
            @Field("paypwd") String newpwd,
            @Field("code") String code
    );

    //检查更新
    @Headers("Cache-Control: no-cache")
    @GET("app/version/update")
    Call<CheckUpgradeEntity> checkUpgrade(@Header("app-version") String version);

    /**
     * Takes no arguments and sends only the no-cache header plus whatever the client's
     * interceptors add. By contrast, checkUpgrade just above sends its version as a per-call
     * app-version header.
     */
    @Headers("Cache-Control: no-cache")
    @GET("app/patch")
    Call<CheckHotfixBean> getPatch();

    //新用户申请信息
    @POST("app/checkapply")
    Call<BaseEntity> checkApply();

    //提交反馈
    @FormUrlEncoded
    @POST("app/feedback")
    Call<BaseEntity> submitFeedback(
            @Field("content") String content,
            @Field("contact") String contact
    );

    //---------------------------------贷款申请模块-------------------------------------------------------

    //V2申请贷款
    @FormUrlEncoded
    @POST("api/v2/apply")
    Call<AesJsonEntity> applyLoan(@Field("json") String json);

    //V2实名认证
    @FormUrlEncoded
    @POST("api/v2/idcard")
    Call<AesJsonEntity> verifyIdentity(@Field("json") String json);

    /**
     * The Java parameter is named alipay, but the value is still sent under the json form key,
     * like the other api/v2 posts.
     */
    @FormUrlEncoded
    @POST("api/v2/addalipayaccount")
    Call<AesJsonEntity> addAlipayAccount(@Field("json") String alipay);

    //获取分期信息
    @Headers("Cache-Control: no-cache")
    @GET("app/iou/cash")
    Call<LoanConfigEntity> getCashConfig();

    //计算分期利息
    @Headers("Cache-Control: no-cache")
    @GET("app/iou/cal")
    Call<ComputeEntity> calculateLoan(
            @Query("amount") String amount,
            @Query("cycle") String cycle,
            @Query("fenqi") String fenqi,
            @Query("coupon_user_id") String coupon_user_id,
            @Query("is_refenqi") int is_refenqi
    );

    //提交贷款申请
    @FormUrlEncoded
    @POST("app/iou/order")
    Call<LoanConfigEntity> createLoanOrder(
            @Field("amount") String amount,
            @Field("cycle") String cycle,
            @Field("fenqi") String fenqi,
            @Field("form_token") String form_token,
            @Field("pay_password") String pay_password,
            @Field("coupon_user_id") String coupon_user_id
    );

    //获取地址信息
    @Headers("Cache-Control: no-cache")
    @GET("app/address")
    Call<AuthAddressEntity> getAddress();

    //获取地区列表
    @Headers("Cache-Control: no-cache")
    @GET("app/area")
    Call<AreaEntity> getAreas();

    /**
     * Several form keys differ from the Java names: username goes out as user_name and address_id
     * as _id. A null address_id leaves the _id field out of the body entirely.
     */
    @FormUrlEncoded
    @POST("app/saveaddr")
    Call<SaveAddressEntity> saveAddress(
            @Field("user_name") String username,
            @Field("user_phone") String user_phone,
            @Field("province_id") String province_id,
            @Field("city_id") String city_id,
            @Field("area_id") String area_id,
            @Field("address") String address,
            @Field("_id") String address_id
    );

    @POST("app/assessment")
    Call<AssessmentAddressEntity> getAssessmentAddress();

    //---------------------------------账单还款模块--------------------------------------------------------

    //获取分期信息
    @Headers("Cache-Control: no-cache")
    @GET("app/bill/redoinfo")
    Call<LoanRepeatEntity> getRepeatLoanInfo(@Query("bill_id") String bill_id);

    //续分期
    @FormUrlEncoded
    @POST("app/iou/billrefenqi")
    Call<PayEntity> refenqiBill(
            @Field("bill_id") String bill_id,
            @Field("fenqi") String fenqi,
            @Field("cycle") String cycle
    );

    //还款
    @FormUrlEncoded
    @POST("app/iou/pay")
    Call<PayEntity> payLoan(
            @Field("bill_item") String bill_item,
            @Field("coupon_user_id") String coupon_user_id
    );

    //还款
    @FormUrlEncoded
    @POST("app/iou/pay")
    Call<PayEntity> payLoanOnce(
            @Field("bill_item") String bill_items,
            @Field("coupon_user_id") String coupon_user_id
    );

    //---------------------------------优惠券模块--------------------------------------------------------

    //获取优惠券信息
    @Headers("Cache-Control: no-cache")
    @GET("app/coupon/nums")
    Call<CouponNumEntity> getCouponCount(
            @Query("type") String type,
            @Query("amount") String amount,
            @Query("bill_item") String bill_item
    );

    //优惠券列表
    @Headers("Cache-Control: no-cache")
    @GET("api/v2/coupon/lists")
    Call<CouponEntity> getCoupons(
            @Query("begin_id") String begin_id,
            @Query("len") int page_num
    );

    //可使用优惠券列表
    @Headers("Cache-Control: no-cache")
    @GET("api/v2/coupon/lists")
    Call<CouponEntity> getCouponsForOrder(
            @Query("type") String type,
            @Query("amount") String amount,
            @Query("cycle") String cycle,
            @Query("fenqi") String fenqi,
            @Query("bill_item") String bill_item,
            @Query("interest_rate") String interest_rate
    );

    //---------------------------------首页模块--------------------------------------------------------

    @Headers("Cache-Control: no-cache")
    @GET("app/index")
    Call<HomePageEntity> getHomePage();

    //请求任意地址
    @Headers("Cache-Control: no-cache")
    @GET
    Call<BaseEntity> fetchUrl(@Url String url);
}
