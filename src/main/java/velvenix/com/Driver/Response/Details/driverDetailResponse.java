/*
 * Outer result of ourClient.getDriverDetails: a status string and one detailData object. Data
 * stays null when it is not set, so check it before reading profile fields.
 */
package velvenix.com.Driver.Response.Details;

public class driverDetailResponse {
    String status;
    detailData data;

    public String getStatus () {
        return status;
    }

    public void setStatus (String status) {
        this.status = status;
    }

    public detailData getData () {
        return data;
    }

    public void setData (detailData data) {
        this.data = data;
    }

    public driverDetailResponse () {
    }

    public driverDetailResponse (String status, detailData data) {
        this.status = status;
        this.data = data;
    }
}
