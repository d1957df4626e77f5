/*
 * Wraps one transaction object holding a payment's status and sender.
 */
package velvenix.com.Network.Response.Payment;

public class paymentResponse {
    private paymentResponseData transaction;

    public paymentResponseData getTransaction () {
        return transaction;
    }
}
