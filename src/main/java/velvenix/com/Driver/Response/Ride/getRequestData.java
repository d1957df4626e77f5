/*
 * One ride request as a driver sees it: its id, pickup coordinates and address, drop-off address,
 * and a schedule date and time.
 */
package velvenix.com.Driver.Response.Ride;

public class getRequestData {
    /**
     * ride_id is a string here, while userRideResponse and currentRideResponse carry an int id, so
     * convert before comparing.
     */
    private String ride_id;
    /**
     * Coordinates arrive as strings and need parsing before any numeric use.
     */
    private String starting_lat;
    private String starting_lon;
    private String starting_address;
    private String ending_address;
    private String schedule_date;
    private String schedule_time;

    public String getRide_id () {
        return ride_id;
    }

    public String getStarting_lat () {
        return starting_lat;
    }

    public String getStarting_lon () {
        return starting_lon;
    }

    public String getStarting_address () {
        return starting_address;
    }

    public String getEnding_address () {
        return ending_address;
    }

    public String getSchedule_date () {
        return schedule_date;
    }

    public String getSchedule_time () {
        return schedule_time;
    }
}
