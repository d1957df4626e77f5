package velvenix.com.Network.Request.Registration.Ride.Cancel;

public class cancelRideRequest {
    private String ride_id;

    public cancelRideRequest (String ride_id) {
        this.ride_id = ride_id;
    }
}
