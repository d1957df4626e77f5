/*
 * Declares no fields, so nothing from its body can be read here.
 */
package velvenix.com.Network.Response.Ride.PreviousRide;

public class previousRideResponse {
}
