/*
 * Holds the driver income summary that ourClient.getDriverIncome returns: a status, today's
 * income, total income, a payment date and a payable amount. The fields are private and reached
 * only through the getters and setters. Every value is text, so a caller must parse amounts and
 * the date, and handle null.
 */
package velvenix.com.Driver.Response.Income;

public class driverIncomeResponse {
    private String status;
    private String today_income;
    private String total_income;
    private String payment_date;
    private String payable_amount;

    public String getStatus () {
        return status;
    }

    public void setStatus (String status) {
        this.status = status;
    }

    public String getToday_income () {
        return today_income;
    }

    public void setToday_income (String today_income) {
        this.today_income = today_income;
    }

    public String getTotal_income () {
        return total_income;
    }

    public void setTotal_income (String total_income) {
        this.total_income = total_income;
    }

    public String getPayment_date () {
        return payment_date;
    }

    public void setPayment_date (String payment_date) {
        this.payment_date = payment_date;
    }

    public String getPayable_amount () {
        return payable_amount;
    }

    public void setPayable_amount (String payable_amount) {
        this.payable_amount = payable_amount;
    }

    public driverIncomeResponse () {
    }

    /**
     * All five parameters are Strings, so the arguments must follow the field order. A swapped
     * pair, such as today_income and total_income, compiles without complaint.
     */
    public driverIncomeResponse (String status, String today_income, String total_income, String payment_date, String payable_amount) {
        this.status = status;
        this.today_income = today_income;
        this.total_income = total_income;
        this.payment_date = payment_date;
        this.payable_amount = payable_amount;
    }
}
