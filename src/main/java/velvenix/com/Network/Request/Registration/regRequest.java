/*
 * Rider sign-up values set once in the constructor. RegistrationFragment fills phone from the
 * saved number and may pass an empty ref.
 */
package velvenix.com.Network.Request.Registration;

public class regRequest {
    private String name;
    private String email;
    private String phone;
    private String ref;

    public regRequest (String name, String email, String phone, String ref) {
        this.name = name;
        this.email = email;
        this.phone = phone;
        this.ref = ref;
    }
}
