/*
 * One past ride: start and end address, ride date and amount. All four are strings, so dates and
 * amounts need parsing before sorting or summing.
 */
package velvenix.com.Network.Response.History;

public class historyResponseData {
    private String starting_address;
    private String ending_address;
    private String ride_date;
    private String amount;

    public String getStarting_address () {
        return starting_address;
    }

    public String getEnding_address () {
        return ending_address;
    }

    public String getRide_date () {
        return ride_date;
    }

    public String getAmount () {
        return amount;
    }
}
