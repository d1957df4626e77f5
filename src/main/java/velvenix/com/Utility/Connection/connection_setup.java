/*
 * Builds one shared Retrofit instance when the class loads, with Gson and a base URL taken from
 * the velvenix.api_url property or a default; cteateService makes service clients from it.
 */
package velvenix.com.Utility.Connection;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class connection_setup {

    public static Retrofit retrofit;
    public static <S>S cteateService(Class<S> serviceClass) {
        return retrofit.create(serviceClass);
    }

    static {
        retrofit = new Retrofit.Builder()
                .baseUrl(System.getProperty("velvenix.api_url", "http://api.example"))
                .addConverterFactory(GsonConverterFactory.create())
                .build();
    }
}
