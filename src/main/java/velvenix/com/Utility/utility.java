/*
 * Declares a utility class with no fields or methods.
 */
package velvenix.com.Utility;

public class utility {

}
