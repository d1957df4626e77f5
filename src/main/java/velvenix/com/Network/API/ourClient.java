/*
 * Declares the app's backend endpoints as a Retrofit interface. Retrofit builds an implementation
 * whose methods each return an unexecuted Call, which is run with execute() or enqueue(). Paths
 * resolve against the base URL of the Retrofit instance that creates the interface. Apart from the
 * login, registration, location and notification-store calls, each method sends api_token as a
 * query parameter. Many endpoints share result types such as authResponse, currentRideData and
 * driverAcceptResponse, so callers tell outcomes apart by their status fields, not by type.
 */
package velvenix.com.Network.API;

import velvenix.com.Adapter.mainClass;
import velvenix.com.Driver.Request.Bidding.driverBiddingRequest;
import velvenix.com.Driver.Request.driverCreateAccountRequest;
import velvenix.com.Driver.Response.Account.suspenseResponse;
import velvenix.com.Driver.Response.Details.driverDetailResponse;
import velvenix.com.Driver.Response.Income.driverIncomeResponse;
import velvenix.com.Driver.Response.Referrel.referrelResponse;
import velvenix.com.Driver.Response.Ride.Accept.driverAcceptResponse;
import velvenix.com.Driver.Response.Ride.CurrentRide.currentRideData;
import velvenix.com.Driver.Response.Ride.driverGetRequestResponse;
import velvenix.com.Network.Request.Registration.Ride.Phone.userRideRequestPhone;
import velvenix.com.Network.Request.Registration.Ride.userRideRequest;
import velvenix.com.Network.Request.Registration.regRequest;
import velvenix.com.Network.Response.Auth.authResponse;
import velvenix.com.Network.Response.History.historyResponse;
import velvenix.com.Network.Response.MonthlyPayement.mPaymentResponse;
import velvenix.com.Network.Response.OfferResponse.AcceptedOffer.acceptedOfferResponse;
import velvenix.com.Network.Response.OfferResponse.offerResponseData;
import velvenix.com.Network.Response.Payment.paidResponse;
import velvenix.com.Network.Response.Profile.profileResponse;
import velvenix.com.Network.Response.Rating.checkRatingResponse;
import velvenix.com.Network.Response.Rating.ratingResponse;
import velvenix.com.Network.Response.Ride.Bid.biddingResponse;
import velvenix.com.Network.Response.Ride.Phone.userRideResponsePhone;
import velvenix.com.Network.Response.Ride.PreviousRide.previousRideResponse;
import velvenix.com.Network.Response.Ride.check.rideCheckResponse;
import velvenix.com.Network.Response.Ride.rideAccept.acceptResponse;
import velvenix.com.Network.Response.Ride.userRideResponse;
import velvenix.com.NotifcationService.Response.notificationResponse;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

public interface ourClient {

    /**
     * The phone number travels as a query parameter on the POST URL, and the request has no body.
     */
    @POST("api/user_login")
    Call<authResponse> loginUser(@Query("phone")String me);

    /**
     * The regRequest object becomes the request body through the Retrofit converter.
     */
    @POST("api/user_register")
    Call<authResponse>registerUser(@Body regRequest regRequest);

    @GET("api/get_districts")
    Call<mainClass> getDistrict();

    /**
     * The int id fills the path segment, so id 5 yields api/get_upazila/5.
     */
    @GET("api/get_upazila/{id}")
    Call<mainClass>getUpozila(@Path("id")int id);


    @POST("api/driver_login")
    Call<authResponse> loginDriver(@Query("phone")String me);

    @POST("api/driver_register")
    Call<authResponse>registerDriver(@Body driverCreateAccountRequest Request);

    @POST("api/user/ride")
    Call<userRideResponse> userRideRequest(@Query("api_token")String token,@Body userRideRequest request);

    @POST("api/user/ride_phone")
    Call<userRideResponsePhone>userRideRequestPhone(@Query("api_token")String token,@Body userRideRequestPhone phoneRequest);

    /**
     * Shares the currentRideData result type with userCurrentRideStatus.
     */
    @GET("api/driver/current_ride_status")
    Call<currentRideData>driverCurrentRideStatus(@Query("api_token")String token);

    @GET("api/driver/get_requesting")
    Call<driverGetRequestResponse>getRideRequest(@Query("api_token")String token);
    /**
     * Changes the driver's online state through a GET, with status as an int and the address as
     * text. Retrofit omits a query parameter whose value is null, so a null address is not sent at
     * all.
     */
    @GET("api/driver/update_online_status")
   Call<authResponse>updateOnlineStatus(@Query("api_token")String token,@Query("status")int status
            ,@Query("current_address")String address);

    /**
     * The token goes in the query string while the bid object is sent as the body.
     */
    @POST("api/driver/bidding")
    Call<authResponse>setBid(@Query("api_token")String token,@Body driverBiddingRequest request);

    @GET("api/user/current_ride")
    Call<previousRideResponse>previousRide(@Query("api_token")String token);

    @GET("api/user/current_ride_status")
    Call<currentRideData>userCurrentRideStatus(@Query("api_token")String token);


    /**
     * Takes no api_token; the two keys are the only parameters.
     */
    @POST("api/notification_store")
    Call<authResponse>sendNotificationId(@Query("notification_key")String notificationKey,@Query("driver_key")String driverKey
            );

    /**
     * Both ids are primitive ints, so they can never be omitted and always reach the server as
     * ride_id and driver_id.
     */
    @GET("api/user/accept_bidding")
    Call<acceptResponse>userAcceptRide(@Query("api_token")String token,@Query("ride_id")int rideId,@Query("driver_id")int driverId);

    @GET("api/driver/ride_check")
    Call<driverAcceptResponse>checkDriverRide(@Query("api_token")String token);

    @GET("api/user/detail")
    Call<profileResponse>profileDetail(@Query("api_token")String token);

    @GET("api/driver/detail")
    Call<driverDetailResponse> getDriverDetails(@Query("api_token") String token);

    @GET("api/driver/get_income")
    Call<driverIncomeResponse>getDriverIncome(@Query("api_token")String token);

    /**
     * Day is an int query parameter. The driver and user history calls both return
     * historyResponse.
     */
    @GET("api/driver/ride_history")
    Call<historyResponse>getDriverHistory(@Query("api_token")String token,@Query("day")int day);

    @GET("api/user/ride_history")
    Call<historyResponse>getUserHistory(@Query("api_token")String token,@Query("day")int day);

    @GET("api/user/get_notification")
    Call<notificationResponse>getUserNotification(@Query("api_token")String token);

    @GET("api/driver/get_notification")
    Call<notificationResponse>getDriverNotification(@Query("api_token")String token);

    /**
     * ride_id fills the path while the token stays a query parameter.
     */
    @GET("api/user/check_rating/{ride_id}")
    Call<checkRatingResponse> userCheckRating(@Path("ride_id") int rideId,@Query("api_token")String token);

    /**
     * Rate is a boxed Double. If it is null, Retrofit drops the rate parameter instead of sending
     * an empty value.
     */
    @GET("api/user/send_rating/{ride_id}")
    Call<ratingResponse> userSendRating(@Path("ride_id") int rideId, @Query("api_token")String token, @Query("rate") Double rate);


    @GET("api/driver/send_rating/{ride_id}")
    Call<ratingResponse> driverSendRating(@Path("ride_id") int rideId, @Query("api_token")String token, @Query("rate") Double rate);


    /**
     * The map's entries form the request body, so the keys the caller puts in decide which fields
     * are sent.
     */
    @POST("api/user/update")
    Call<authResponse>updateProfile(@Query("api_token")String token,@Body Map<String,String> data);

    @GET("api/user/ride_check")
    Call<rideCheckResponse>userRideCheck(@Query("api_token")String token);

    @GET("api/user/get_bidding")
    Call<biddingResponse>getBidding(@Query("api_token")String token,@Query("ride_id")int rideId);

    /**
     * Each map entry becomes its own query parameter next to api_token. Retrofit refuses a null
     * map, key or value.
     */
    @GET("api/driver/account_payment")
    Call<authResponse>driverCompleteProfile(@Query("api_token")String token, @QueryMap Map<String, String> params);

    @GET("api/send_feedback")
    Call<authResponse>sendFeedback(@Query("api_token")String token, @Query("message")String message);

    /**
     * rideStart and rideComplete hit the same path and differ only in whether the flag is named
     * start or complete, so that parameter name selects the step.
     */
    @GET("api/driver/ride")
    Call<driverAcceptResponse>rideStart(@Query("api_token")String token,@Query("ride_id")int rideId,
                                        @Query("start")int start);

    @GET("api/driver/ride")
    Call<driverAcceptResponse>rideComplete(@Query("api_token")String token,@Query("ride_id")int rideId,
                                        @Query("complete")int complete);

    @GET("api/driver/account_payment_check?api_token=driver_token")
    Call<paidResponse>getPaidStatus(@Query("api_token")String token);

    @GET("api/user/requested_offer")
    Call<acceptedOfferResponse> acceptedOffer(@Query("api_token")String token);


    @GET("api/user/get_offer")
    Call<offerResponseData>getOffer(@Query("api_token")String token);

    @GET("api/user/accept_offer/{offer_id}")
    Call<authResponse>acceptOffer(@Path("offer_id") int offer_id,@Query("api_token")String token);

    /**
     * The suspension and payment-activity checks both return suspenseResponse.
     */
    @GET("api/driver/account_status")
    Call<suspenseResponse>checkSuspension(@Query("api_token")String token);

    @GET("api/registration_payment_status")
    Call<suspenseResponse>checkPaymentActivity(@Query("api_token")String token);

    /**
     * Call<Void> discards any response body, so the caller can judge the outcome only from the
     * HTTP status.
     */
    @GET("api/user/withdraw")
    Call<Void>driverWithdraw(@Query("api_token")String token,
                             @Query("amount")String amount);

    /**
     * Users and drivers call different paths but receive the same referrelResponse shape.
     */
    @GET("api/user/referrel_history")
    Call<referrelResponse>userReferrel(@Query("api_token")String token);

    @GET("api/driver/referrel_history")
    Call<referrelResponse>driverReferrel(@Query("api_token")String token);

    @GET("api/user/ride_remove")
    Call<authResponse>cancelRide(@Query("api_token") String token,
                                 @Query("ride_id") int rideId);

    @GET("api/driver/monthly_payment_check")
    Call<mPaymentResponse>checkMonthlyPayment(@Query("api_token") String token);

    /**
     * The int argument goes out as amount, tnx as tnxid and senderNumber as sender_number.
     */
    @GET("api/driver/monthly_payment")
    Call<authResponse>driverSendPayment(@Query("api_token") String token,
                                        @Query("amount") int month,@Query("tnxid") String tnx,
                                        @Query("sender_number")String senderNumber);
}
