/*
 * Despite its name, this is one list item, and offerResponseData holds the list. Only the id is an
 * int; title, message, amount and start date are strings.
 */
package velvenix.com.Network.Response.OfferResponse;

public class offerResponse {
    private int id;
    private String title;
    private String message;
    private String amount;
    private String start_date;

    public int getId () {
        return id;
    }

    public String getTitle () {
        return title;
    }

    public String getMessage () {
        return message;
    }

    public String getAmount () {
        return amount;
    }

    public String getStart_date () {
        return start_date;
    }
}
