/*
 * Carries one driver's profile as text: contact details, image, car, payment flag, licence,
 * income, approval state and rating. It sits as the data of driverDetailResponse, which ourClient
 * returns from getDriverDetails. Every value, including paid, total_income and rating, is a
 * String. A caller that needs a number or a flag must parse it and cope with null or malformed
 * text.
 */
package velvenix.com.Driver.Response.Details;

public class detailData {
    /**
     * All fields have package access and no defaults, so any value the response leaves out stays
     * null.
     */
    String name,email,phone,image,car_name,car_type_id,paid,license_number,total_income,approval_status,rating;

    public String getName () {
        return name;
    }

    public void setName (String name) {
        this.name = name;
    }

    public String getEmail () {
        return email;
    }

    public void setEmail (String email) {
        this.email = email;
    }

    public String getPhone () {
        return phone;
    }

    public void setPhone (String phone) {
        this.phone = phone;
    }

    public String getImage () {
        return image;
    }

    public void setImage (String image) {
        this.image = image;
    }

    public String getCar_name () {
        return car_name;
    }

    public void setCar_name (String car_name) {
        this.car_name = car_name;
    }

    public String getCar_type_id () {
        return car_type_id;
    }

    public void setCar_type_id (String car_type_id) {
        this.car_type_id = car_type_id;
    }

    public String getPaid () {
        return paid;
    }

    public void setPaid (String paid) {
        this.paid = paid;
    }

    public String getLicense_number () {
        return license_number;
    }

    public void setLicense_number (String license_number) {
        this.license_number = license_number;
    }

    public String getTotal_income () {
        return total_income;
    }

    public void setTotal_income (String total_income) {
        this.total_income = total_income;
    }

    public String getApproval_status () {
        return approval_status;
    }

    public void setApproval_status (String approval_status) {
        this.approval_status = approval_status;
    }

    public String getRating () {
        return rating;
    }

    public void setRating (String rating) {
        this.rating = rating;
    }

    /**
     * Leaves every field null until the setters fill them.
     */
    public detailData () {
    }

    /**
     * Assigns the eleven values in parameter order, which follows the field declaration order.
     * Because every parameter is a String, swapping two arguments still compiles and silently
     * stores values in the wrong fields.
     */
    public detailData (String name, String email, String phone, String image, String car_name, String car_type_id, String paid, String license_number, String total_income, String approval_status, String rating) {
        this.name = name;
        this.email = email;
        this.phone = phone;
        this.image = image;
        this.car_name = car_name;
        this.car_type_id = car_type_id;
        this.paid = paid;
        this.license_number = license_number;
        this.total_income = total_income;
        this.approval_status = approval_status;
        this.rating = rating;
    }
}
