/*
 * Wraps a single string payload named data, exposed read-only.
 */
package velvenix.com.Driver.Response.Account;

public class suspenseResponse {
    private String data;

    public String getData () {
        return data;
    }
}
