/*
 * Start and end addresses of an accepted ride, exposed through two read-only getters.
 */
package velvenix.com.Driver.Response.Ride.Accept;

public class acceptData {
    private String starting_address;
    private String ending_address;

    public String getStarting_address () {
        return starting_address;
    }

    public String getEnding_address () {
        return ending_address;
    }
}
