/*
 * Builds one shared payment Retrofit instance when the class loads, using Gson and a base URL from
 * the velvenix.payment_url property or a default; cteateService makes service clients from it.
 */
package velvenix.com.Utility.Connection.payment;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class payment_setup {

    public static Retrofit retrofit;
    public static <S>S cteateService(Class<S> serviceClass) {
        return retrofit.create(serviceClass);
    }

    static {
        retrofit = new Retrofit.Builder()
                .baseUrl(System.getProperty("velvenix.payment_url", "https://www.bkashcluster.com:9081/dreamwave/merchant/trxcheck/"))
                .addConverterFactory(GsonConverterFactory.create())
                .build();
    }
}
