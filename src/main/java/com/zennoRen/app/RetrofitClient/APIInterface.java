/*
 * Declares the app's HTTP API as Retrofit methods, each of which a Retrofit instance turns into a
 * Call that sends nothing until execute() or enqueue() runs it; a Call runs once, so a retry needs
 * clone(). All methods use POST, and all but the three multipart ones send one @Body object
 * through the Retrofit instance's converter. Several request and response types are shared by more
 * than one endpoint, so changing a type's fields changes every call that uses it.
 */
package com.zennoRen.app.RetrofitClient;

import com.zennoRen.app.ApiResponse.AddpicResponse;
import com.zennoRen.app.ApiResponse.AllMessageResponse;
import com.zennoRen.app.ApiResponse.AllNotificationResponse;
import com.zennoRen.app.ApiResponse.AllTransactionResponse;
import com.zennoRen.app.ApiResponse.BookingAcceptRequest;
import com.zennoRen.app.ApiResponse.BookingRate;
import com.zennoRen.app.ApiResponse.BookingRequest;
import com.zennoRen.app.ApiResponse.BookingShowResponse;
import com.zennoRen.app.ApiResponse.CalenderApiRequest;
import com.zennoRen.app.ApiResponse.ChatRequest;
import com.zennoRen.app.ApiResponse.ChatResponse;
import com.zennoRen.app.ApiResponse.ComposeRequest;
import com.zennoRen.app.ApiResponse.EmailVerificationRequest;
import com.zennoRen.app.ApiResponse.FacebookLoginReqest;
import com.zennoRen.app.ApiResponse.FetchUserRequest;
import com.zennoRen.app.ApiResponse.FetchUserdetailsresponse;
import com.zennoRen.app.ApiResponse.ForgotRequest;
import com.zennoRen.app.ApiResponse.ForgotResponse;
import com.zennoRen.app.ApiResponse.ImageDeleteRequest;
import com.zennoRen.app.ApiResponse.ItemIdRequest;
import com.zennoRen.app.ApiResponse.LoginRequest;
import com.zennoRen.app.ApiResponse.Mycalenderapiresponse;
import com.zennoRen.app.ApiResponse.MypostResponse;
import com.zennoRen.app.ApiResponse.NotificationReadRequest;
import com.zennoRen.app.ApiResponse.NotificationRequest;
import com.zennoRen.app.ApiResponse.OtpVerificationRequest;
import com.zennoRen.app.ApiResponse.PasswordResetResponse;
import com.zennoRen.app.ApiResponse.PayRequest;
import com.zennoRen.app.ApiResponse.PayWalletRequest;
import com.zennoRen.app.ApiResponse.PaymentResponse;
import com.zennoRen.app.ApiResponse.PhoneVerificationRequest;
import com.zennoRen.app.ApiResponse.ReplyRequest;
import com.zennoRen.app.ApiResponse.ResetPasswordRequest;
import com.zennoRen.app.ApiResponse.SearchRequest;
import com.zennoRen.app.ApiResponse.SignupRequest;
import com.zennoRen.app.ApiResponse.SignupResponse;
import com.zennoRen.app.ApiResponse.UpdateResponse;
import com.zennoRen.app.ApiResponse.UpdateUserDetailsRequest;
import com.zennoRen.app.ApiResponse.UploadGlobalItemRequest;
import com.zennoRen.app.ApiResponse.UploadResponse;
import com.zennoRen.app.ApiResponse.VerificationResponse;
import com.zennoRen.app.ApiResponse.WalletApiRequest;
import com.zennoRen.app.ApiResponse.WalletResponse;
import com.zennoRen.app.ApiResponse.WithdrawRequest;
import com.zennoRen.app.ApiResponse.createItemResponse;
import com.zennoRen.app.ApiResponse.mypostrequest;
import com.zennoRen.app.ApiResponse.withdrawresponse;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;

public interface APIInterface {
    /**
     * PayRequest also serves getwalletPayResponse at /wallet/partial, so a field change affects
     * both payment calls; /wallet/pay takes PayWalletRequest instead, and all three replies parse
     * into PaymentResponse.
     */
    @POST("/booking/pay")
    Call<PaymentResponse> getPayResponse(@Body PayRequest payRequest);
    @POST("/wallet/pay")
    Call<PaymentResponse> getPaywalletResponse(@Body PayWalletRequest payWalletRequest);

    @POST("/wallet/partial")
    Call<PaymentResponse> getwalletPayResponse(@Body PayRequest payRequest);

    @POST("/user/resetpassword")
    Call<PasswordResetResponse> getResetPwdResponse(@Body ResetPasswordRequest resetPasswordRequest);

    @POST("/user/forgotpassword")
    Call<ForgotResponse> getForgotResponse(@Body ForgotRequest forgotRequest);

    /**
     * Signup, password login and Facebook login all parse into SignupResponse; keys missing from a
     * given reply leave those fields at their defaults rather than failing.
     */
    @POST("/user/create")
    Call<SignupResponse> getSignupResponse(@Body SignupRequest signupRequest);

    /**
     * Email resend, phone verification and OTP check each have their own request type but share
     * VerificationResponse for the reply.
     */
    @POST("/user/resendemail")
    Call<VerificationResponse> getVerificationResponse(@Body EmailVerificationRequest emailVerificationRequest);

    @POST("/user/verifyphone")
    Call<VerificationResponse> getphone_VerificationResponse(@Body PhoneVerificationRequest request);

    @POST("/user/verifyotp")
    Call<VerificationResponse> getotp_VerificationResponse(@Body OtpVerificationRequest request);

    @POST("/user/login")
    Call<SignupResponse> getloginResponse(@Body LoginRequest loginRequest);

    @POST("/user/authfacebook")
    Call<SignupResponse> getfbloginResponse(@Body FacebookLoginReqest fburequest);

    @POST("/user/update")
    Call<PasswordResetResponse> getprofileupdateResponse(@Body UpdateUserDetailsRequest updateUserDetailsRequest);

    /**
     * userid travels as a named form part; the file part has no name in its annotation, so the
     * MultipartBody.Part passed in must carry its own form name and filename, as
     * MultipartBody.Part.createFormData sets them.
     */
    @Multipart
    @POST("/user/updatepicture")
    Call<UploadResponse> getuploadResponse(@Part("userid") RequestBody userid, @Part MultipartBody.Part buffer);

    /**
     * mypostrequest is the shared body for my posts, item list, sent transactions, notification
     * list and message inbox; the first two also share MypostResponse.
     */
    @POST("/item/mypost")
    Call<MypostResponse> getmypostresponse(@Body mypostrequest mypostRequest);
    @POST("/item/list")
    Call<MypostResponse> getitemlistresponse(@Body mypostrequest mypostRequest);

    @POST("/item/itembyid")
    Call<createItemResponse> getitembyidresponse(@Body ItemIdRequest itemIdRequest);
    /**
     * Search results parse into MypostResponse, the same type as the post lists, not into
     * SearchResponse.
     */
    @POST("/item/search")
    Call<MypostResponse> getsearchresponse(@Body SearchRequest searchRequest);

    @POST("/transactions/sent")
    Call<AllTransactionResponse> getTransactionResponse(@Body mypostrequest mypostRequest);

    @POST("/notification/list")
    Call<AllNotificationResponse> getallnotification(@Body mypostrequest mypostRequest);

    /**
     * Marks one notification read; the reply parses into UpdateResponse, the shared type for most
     * calls here that only change state.
     */
    @POST("/notification/markread")
    Call<UpdateResponse> notifyreadstatus(@Body NotificationReadRequest notificationReadRequest);
    @POST("/wallet/balance")
    Call<WalletResponse> getWalletesponse(@Body WalletApiRequest walletApiRequest);

    @POST("wallet/withdraw")
    Call<withdrawresponse> getwithdrawResponse(@Body WithdrawRequest withdrawRequest);

    @POST("/booking/calender")
    Call<Mycalenderapiresponse> getcalederresponse(@Body CalenderApiRequest calenderApiRequest);

    @POST("/user/devicetoken")
    Call<UpdateResponse> getntoficationresponse(@Body NotificationRequest notificationRequest);

    @POST("/user/show")
    Call<FetchUserdetailsresponse> getuserdetailsresponse(@Body FetchUserRequest fetchUserRequest);


    @POST("/message/inbox")
    Call<AllMessageResponse> getallmsgresponse(@Body mypostrequest mypostRequest);

    @POST("/message/compose")
    Call<UpdateResponse> getcomposeresponse(@Body ComposeRequest composeRequest);

    @POST("/message/inboxbyid")
    Call<ChatResponse> getchatresponse(@Body ChatRequest chatRequest);

    @POST("/message/reply")
    Call<UpdateResponse> getreplyresponse(@Body ReplyRequest request);

    /**
     * BookingRequest is posted both to create a booking and, through getbookingshowresponse at
     * /booking/show, to read bookings back; BookingAcceptRequest likewise serves both confirmation
     * and decline.
     */
    @POST("/booking/request")
    Call<UpdateResponse> getbookingresponse(@Body BookingRequest request);

    @POST("/booking/show")
    Call<BookingShowResponse> getbookingshowresponse(@Body BookingRequest request);

    @POST("/booking/confirmation")
    Call<UpdateResponse> getapproveresponse(@Body BookingAcceptRequest request);

    @POST("/booking/decline")
    Call<UpdateResponse> getdeclineresponse(@Body BookingAcceptRequest request);

    /**
     * Each element of the image array becomes its own self-named file part, so an empty array
     * sends the text fields alone; the other six parameters go as named RequestBody parts.
     */
    @Multipart
    @POST("/item/create")
    Call<createItemResponse> getitemcreateresponse(@Part("userid") RequestBody userid, @Part("title") RequestBody title, @Part("description") RequestBody description, @Part("price") RequestBody price, @Part("category") RequestBody category, @Part MultipartBody.Part[] image, @Part("plan") RequestBody plan
    );
    @POST("/item/deletepic")
    Call<UpdateResponse> getdeletePICresponse(@Body ImageDeleteRequest request);

    /**
     * userid and id go as named parts, followed by a single self-named file part built the same
     * way as the one in getuploadResponse.
     */
    @Multipart
    @POST("/item/addpic")
    Call<AddpicResponse> getaddPICresponse(@Part("userid") RequestBody userid , @Part("id") RequestBody id,@Part MultipartBody.Part buffer);

    /**
     * Item edits go as a JSON body through UploadGlobalItemRequest, unlike creation, which is
     * multipart.
     */
    @POST("/item/update")
    Call<UpdateResponse> getupdateresponse(@Body UploadGlobalItemRequest request);

    /**
     * Sends BookingRate, whose bookingid and rate fields become the body's JSON keys.
     */
    @POST("/booking/rate")
    Call<UpdateResponse> getbookingrate(@Body BookingRate request);
}
