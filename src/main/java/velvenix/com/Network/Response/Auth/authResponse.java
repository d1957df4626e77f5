/*
 * The api_token that both auth fragments save to MyPref on success.
 */
package velvenix.com.Network.Response.Auth;

public class authResponse {
    private String api_token;

    public String getApi_token () {
        return api_token;
    }
}
