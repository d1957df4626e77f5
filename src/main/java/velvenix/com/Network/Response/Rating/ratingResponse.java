/*
 * No fields are declared, so only the call's outcome can matter.
 */
package velvenix.com.Network.Response.Rating;

public class ratingResponse {
}
