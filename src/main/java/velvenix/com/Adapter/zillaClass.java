/*
 * Read-only holder of an id and a name, exposed through two getters.
 */
package velvenix.com.Adapter;

public class zillaClass {
    private int id;
    private String name;

    public int getId () {
        return id;
    }

    public String getName () {
        return name;
    }
}
