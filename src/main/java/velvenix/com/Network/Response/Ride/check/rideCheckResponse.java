/*
 * A ride check result: a status string and nested data holding the ride type.
 */
package velvenix.com.Network.Response.Ride.check;

public class rideCheckResponse {
    private String status;
    private rideCheckdata data;

    public String getStatus () {
        return status;
    }

    public rideCheckdata getData () {
        return data;
    }
}
