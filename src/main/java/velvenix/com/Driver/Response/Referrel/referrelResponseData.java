/*
 * One referral entry with a name, a phone and a date, all kept as strings and read-only.
 */
package velvenix.com.Driver.Response.Referrel;

public class referrelResponseData {
    private String name;
    private String phone;
    private String date;

    public String getName () {
        return name;
    }

    public String getPhone () {
        return phone;
    }

    public String getDate () {
        return date;
    }
}
