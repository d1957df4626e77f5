/*
 * One driver's bid: driver id, name, phone and amount. biddingAdapter shows the name and amount,
 * and sends driver_id when the bid is accepted.
 */
package velvenix.com.Network.Response.Ride.Bid;

public class biddingData {
    private int driver_id;
    private String driver_name;
    private String driver_phone;
    private String amount;

    public int getDriver_id () {
        return driver_id;
    }

    public String getDriver_name () {
        return driver_name;
    }

    public String getDriver_phone () {
        return driver_phone;
    }

    public String getAmount () {
        return amount;
    }
}
