/*
 * One accepted offer: its approval status, amount, route and start date, all kept as strings.
 */
package velvenix.com.Network.Response.OfferResponse.AcceptedOffer;

public class acceptedData {
    /**
     * approval_status is plain text, so any check against it is a string comparison.
     */
    private String approval_status;
    private String amount;
    private String starting_address;
    private String ending_address;
    private String start_date;

    public String getApproval_status () {
        return approval_status;
    }

    public String getAmount () {
        return amount;
    }

    public String getStarting_address () {
        return starting_address;
    }

    public String getEnding_address () {
        return ending_address;
    }

    public String getStart_date () {
        return start_date;
    }
}
