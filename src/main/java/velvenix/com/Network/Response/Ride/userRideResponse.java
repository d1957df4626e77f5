/*
 * Holds only the int ride_id of a ride, read through one getter.
 */
package velvenix.com.Network.Response.Ride;

public class userRideResponse {
    private int ride_id;

    public int getRide_id () {
        return ride_id;
    }
}
