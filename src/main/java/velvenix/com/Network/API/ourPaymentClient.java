/*
 * Retrofit interface for one GET to sendmsg. It passes user, pass, msisdn and trxid as query
 * parameters, adds a fixed Content-Type header, and yields a paymentResponse.
 */
package velvenix.com.Network.API;

import velvenix.com.Network.Response.Payment.paymentResponse;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.Query;

public interface ourPaymentClient {


    @GET("sendmsg")
    @Headers("Content-Type: application/json")
    Call<paymentResponse>checkPayment(
            @Query("user") String user,
            @Query("pass") String pass,
            @Query("msisdn") String msisdn,
            @Query("trxid") String trxid
    );
}
