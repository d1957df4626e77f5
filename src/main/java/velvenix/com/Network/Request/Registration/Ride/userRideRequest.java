/*
 * Bundles the values for booking a ride: start and end addresses, start coordinates as strings,
 * the vehicle type id, and a schedule date and time.
 */
package velvenix.com.Network.Request.Registration.Ride;

public class userRideRequest {
    private String starting_address;
    private String ending_address;
    private String starting_lat;
    private String starting_lon;
    private int car_type_id;
    private String schedule_date;
    private String schedule_time;

    /**
     * Six of the seven parameters are Strings, so two swapped arguments still compile; callers
     * must keep this exact order.
     */
    public userRideRequest (String starting_address, String ending_address, String starting_lat, String starting_lon, int car_type_id, String schedule_date, String schedule_time) {
        this.starting_address = starting_address;
        this.ending_address = ending_address;
        this.starting_lat = starting_lat;
        this.starting_lon = starting_lon;
        this.car_type_id = car_type_id;
        this.schedule_date = schedule_date;
        this.schedule_time = schedule_time;
    }
}
