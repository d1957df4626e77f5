/*
 * Bundles the values for a phone ride request: route addresses, a vehicle type id and a status
 * number, all set in the constructor and never read back here.
 */
package velvenix.com.Network.Request.Registration.Ride.Phone;

public class userRideRequestPhone {
    private String starting_address;
    private String ending_address;
    private int car_type_id;
    private int status;

    public userRideRequestPhone (String starting_address, String ending_address, int car_type_id, int status) {
        this.starting_address = starting_address;
        this.ending_address = ending_address;
        this.car_type_id = car_type_id;
        this.status = status;
    }
}
