/*
 * No fields; biddingAdapter uses only this response's status code.
 */
package velvenix.com.Network.Response.Ride.rideAccept;

public class acceptResponse {
}
