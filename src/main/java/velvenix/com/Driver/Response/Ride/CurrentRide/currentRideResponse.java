/*
 * Describes one ride in progress from both sides: its id, type, route and amount, plus the user's
 * and the driver's name, phone and image. Every field except id is a string, amount and
 * user_rating included, so callers must parse them before any arithmetic or comparison.
 */
package velvenix.com.Driver.Response.Ride.CurrentRide;

public class currentRideResponse {
    private int id;
    private String ride_type;
    private String starting_address;
    private String ending_address;
    private String amount;
    private String user_rating;
    private String user_name;
    private String user_phone;
    /**
     * Image fields hold strings; turning them into pictures is left to the caller.
     */
    private String user_image;
    private String driver_name;
    private String driver_phone;
    private String driver_image;

    public int getId () {
        return id;
    }

    public String getRide_type () {
        return ride_type;
    }

    public String getStarting_address () {
        return starting_address;
    }

    public String getEnding_address () {
        return ending_address;
    }

    public String getAmount () {
        return amount;
    }

    public String getUser_rating () {
        return user_rating;
    }

    public String getUser_name () {
        return user_name;
    }

    public String getUser_phone () {
        return user_phone;
    }

    public String getUser_image () {
        return user_image;
    }

    public String getDriver_name () {
        return driver_name;
    }

    public String getDriver_phone () {
        return driver_phone;
    }

    public String getDriver_image () {
        return driver_image;
    }
}
