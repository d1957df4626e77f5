/*
 * Name and phone of one driver, which phoneRideAdapter shows and dials.
 */
package velvenix.com.Network.Response.Ride.Phone;

public class phoneData {
    private String name;
    private String phone;

    public String getName () {
        return name;
    }

    public String getPhone () {
        return phone;
    }
}
