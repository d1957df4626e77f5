/*
 * Wraps the phoneData list that phoneRideAdapter shows one row each.
 */
package velvenix.com.Network.Response.Ride.Phone;

import java.util.List;

public class userRideResponsePhone {
    private List<phoneData> data;

    public List<phoneData> getData () {
        return data;
    }
}
