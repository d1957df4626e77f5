/*
 * Holds only the ride type inside a rideCheckResponse, as a string.
 */
package velvenix.com.Network.Response.Ride.check;

public class rideCheckdata {
    private String ride_type;

    public String getRide_type () {
        return ride_type;
    }
}
