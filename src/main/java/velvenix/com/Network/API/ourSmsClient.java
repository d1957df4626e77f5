/*
 * Retrofit interface with one GET to smsapi that sends every argument as a query parameter.
 * Call<Void> ignores the response body.
 */
package velvenix.com.Network.API;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface ourSmsClient {



    @GET("smsapi")
    Call<Void>sendSms(@Query("api_key")String api,@Query("type")String type,@Query("contacts")String number,
                      @Query("senderid")String senderId,
                      @Query("msg")String sms
    );
}
