/*
 * A user's profile: image, name, phone, address, email and total_point. Every field is a string,
 * total_point included, so points must be parsed before any arithmetic.
 */
package velvenix.com.Network.Response.Profile;

public class profileResponse {
    private String image;
    private String name;
    private String phone;
    private String total_point;
    private String address;
    private String email;

    public String getImage () {
        return image;
    }

    public String getName () {
        return name;
    }

    public String getPhone () {
        return phone;
    }

    public String getTotal_point () {
        return total_point;
    }

    public String getAddress () {
        return address;
    }

    public String getEmail () {
        return email;
    }
}
