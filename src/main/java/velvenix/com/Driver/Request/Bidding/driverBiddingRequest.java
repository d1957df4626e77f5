/*
 * Carries the body that ourClient.setBid posts: the ride being bid on and the offered amount. Both
 * are Strings, so the caller formats the amount before building this object.
 */
package velvenix.com.Driver.Request.Bidding;

public class driverBiddingRequest {
    String ride_id,amount;

    public String getRide_id () {
        return ride_id;
    }

    public void setRide_id (String ride_id) {
        this.ride_id = ride_id;
    }

    public String getAmount () {
        return amount;
    }

    public void setAmount (String amount) {
        this.amount = amount;
    }

    public driverBiddingRequest () {
    }

    public driverBiddingRequest (String ride_id, String amount) {
        this.ride_id = ride_id;
        this.amount = amount;
    }
}
