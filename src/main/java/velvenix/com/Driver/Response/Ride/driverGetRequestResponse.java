/*
 * Result of ourClient.getRideRequest: a status plus a list of getRequestData entries for the
 * driver. The list may be null or empty, so callers check it before use.
 */
package velvenix.com.Driver.Response.Ride;

import java.util.List;

public class driverGetRequestResponse {
    String status;
    List<getRequestData>data;

    public String getStatus () {
        return status;
    }

    public void setStatus (String status) {
        this.status = status;
    }

    public List<getRequestData> getData () {
        return data;
    }

    public void setData (List<getRequestData> data) {
        this.data = data;
    }

    public driverGetRequestResponse () {
    }

    public driverGetRequestResponse (String status, List<getRequestData> data) {
        this.status = status;
        this.data = data;
    }
}
