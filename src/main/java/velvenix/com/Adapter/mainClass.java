/*
 * Plain holder pairing a status string with a list of zillaClass entries. The setter and
 * constructor keep the list reference as passed, without checking or copying it.
 */
package velvenix.com.Adapter;

import java.util.List;

public class mainClass {
    String status;
    List<zillaClass> data;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public List<zillaClass> getData() {
        return data;
    }

    public void setData(List<zillaClass> data) {
        this.data = data;
    }

    public mainClass() {
    }

    public mainClass(String status, List<zillaClass> data) {
        this.status = status;
        this.data = data;
    }
}
