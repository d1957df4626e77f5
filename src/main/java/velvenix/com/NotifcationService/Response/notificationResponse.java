/*
 * Wraps the notificationData list that nAdapter displays.
 */
package velvenix.com.NotifcationService.Response;

import java.util.List;

public class notificationResponse {
    private List<notificationData> data;

    public List<notificationData> getData () {
        return data;
    }
}
