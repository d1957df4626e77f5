/*
 * Holds a referral summary returned by ourClient for both userReferrel and driverReferrel: a
 * status, a phone, total income and total count as text, and a list of referrelResponseData
 * entries. Counts and amounts need parsing by the caller.
 */
package velvenix.com.Driver.Response.Referrel;

import java.util.List;

public class referrelResponse {
    String status,referrel_phone,total_income,total_referrel;
    /**
     * The list stays null unless a constructor or setter provides one, so check it before
     * iterating.
     */
    List<referrelResponseData>referrel_list;



    /**
     * Stores the given list reference itself, not a copy. Later changes to that list, or to the
     * list returned by getReferrel_list, show up in this object.
     */
    public referrelResponse (String status, String referrel_phone, String total_income, String total_referrel, List<referrelResponseData> referrel_list) {
        this.status = status;
        this.referrel_phone = referrel_phone;
        this.total_income = total_income;
        this.total_referrel = total_referrel;
        this.referrel_list = referrel_list;
    }

    public String getStatus () {
        return status;
    }

    public void setStatus (String status) {
        this.status = status;
    }

    public String getReferrel_phone () {
        return referrel_phone;
    }

    public void setReferrel_phone (String referrel_phone) {
        this.referrel_phone = referrel_phone;
    }

    public String getTotal_income () {
        return total_income;
    }

    public void setTotal_income (String total_income) {
        this.total_income = total_income;
    }

    public String getTotal_referrel () {
        return total_referrel;
    }

    public void setTotal_referrel (String total_referrel) {
        this.total_referrel = total_referrel;
    }

    public List<referrelResponseData> getReferrel_list () {
        return referrel_list;
    }

    public void setReferrel_list (List<referrelResponseData> referrel_list) {
        this.referrel_list = referrel_list;
    }

    public referrelResponse () {
    }
}
