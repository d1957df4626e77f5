/*
 * Outer wrapper returned by both driverCurrentRideStatus and userCurrentRideStatus in ourClient: a
 * status string plus a list of currentRideResponse entries.
 */
package velvenix.com.Driver.Response.Ride.CurrentRide;

import java.util.ArrayList;

public class currentRideData {
    String status;
    /**
     * The list may be null or empty, so check it before indexing.
     */
    ArrayList<currentRideResponse>data;

    public String getStatus () {
        return status;
    }

    public void setStatus (String status) {
        this.status = status;
    }

    public ArrayList<currentRideResponse> getData () {
        return data;
    }

    public void setData (ArrayList<currentRideResponse> data) {
        this.data = data;
    }

    public currentRideData () {
    }

    public currentRideData (String status, ArrayList<currentRideResponse> data) {
        this.status = status;
        this.data = data;
    }
}
