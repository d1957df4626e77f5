/*
 * Declares no fields, so a body mapped to it exposes nothing to read.
 */
package velvenix.com.Network.Response.MonthlyPayement;

public class mPaymentResponse {
}
