/*
 * Bundles the eight values of a driver sign-up, each set once in the constructor. The class has no
 * getters, so these values can be put in but not read back here.
 */
package velvenix.com.Driver.Request;

public class driverCreateAccountRequest {
    private String name;
    private String email;
    private String phone;
    private String image;
    private String password;
    private int car_type;
    private String dob;
    private String ref;

    public driverCreateAccountRequest (String name, String email, String phone, String image, String password, int car_type, String dob, String ref) {
        this.name = name;
        this.email = email;
        this.phone = phone;
        this.image = image;
        this.password = password;
        this.car_type = car_type;
        this.dob = dob;
        this.ref = ref;
    }
}
