/*
 * A list of past rides plus a total, which arrives as a string rather than a number.
 */
package velvenix.com.Network.Response.History;

import java.util.List;

public class historyResponse {
    private List<historyResponseData> data;
    private String total;

    public List<historyResponseData> getData () {
        return data;
    }

    public String getTotal () {
        return total;
    }
}
