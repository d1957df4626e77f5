/*
 * Wraps the list of offerResponse items under a data field.
 */
package velvenix.com.Network.Response.OfferResponse;

import java.util.List;

public class offerResponseData {
    private List<offerResponse> data;

    public List<offerResponse> getData () {
        return data;
    }
}
