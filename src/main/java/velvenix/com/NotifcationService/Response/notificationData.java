/*
 * One notification's message and date, both strings, shown as-is by nAdapter.
 */
package velvenix.com.NotifcationService.Response;

public class notificationData {
    private String message;
    private String date;

    public String getMessage () {
        return message;
    }

    public String getDate () {
        return date;
    }
}
