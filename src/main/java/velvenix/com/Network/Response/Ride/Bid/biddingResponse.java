/*
 * Wraps the list of driver bids on a ride under a data field.
 */
package velvenix.com.Network.Response.Ride.Bid;

import java.util.List;

public class biddingResponse {
    private List<biddingData> data;

    public List<biddingData> getData () {
        return data;
    }
}
