/*
 * Declares no fields; a body mapped to it carries nothing readable.
 */
package velvenix.com.Network.Response.Payment;

public class paidResponse {
}
