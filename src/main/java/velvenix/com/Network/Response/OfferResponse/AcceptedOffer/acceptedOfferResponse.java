/*
 * Wraps the list of accepted offers under a single data field.
 */
package velvenix.com.Network.Response.OfferResponse.AcceptedOffer;

import java.util.List;

public class acceptedOfferResponse {
    private List<acceptedData> data;

    public List<acceptedData> getData () {
        return data;
    }
}
