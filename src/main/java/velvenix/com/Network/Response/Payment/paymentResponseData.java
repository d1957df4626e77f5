/*
 * A payment transaction's status and sender, both strings; trxStatus is camelCase, unlike most
 * underscore-named response fields.
 */
package velvenix.com.Network.Response.Payment;

public class paymentResponseData {
    private String trxStatus;
    private String sender;

    public String getTrxStatus () {
        return trxStatus;
    }

    public String getSender () {
        return sender;
    }
}
