/*
 * Wraps a status and an acceptData payload. ourClient uses it as the result of checkDriverRide,
 * rideStart and rideComplete, so all three calls share one shape.
 */
package velvenix.com.Driver.Response.Ride.Accept;

public class driverAcceptResponse {
    String status;
    acceptData data;

    public String getStatus () {
        return status;
    }

    public void setStatus (String status) {
        this.status = status;
    }

    public acceptData getData () {
        return data;
    }

    public void setData (acceptData data) {
        this.data = data;
    }

    public driverAcceptResponse () {
    }

    public driverAcceptResponse (String status, acceptData data) {
        this.status = status;
        this.data = data;
    }
}
