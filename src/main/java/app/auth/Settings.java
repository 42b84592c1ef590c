/*
 * Holds process-wide static strings, each starting empty and shared by every reader.
 */
package app.auth;

public class Settings {
    public static String outletId = "";
    public static String mobileNumber = "";
    public static String valueThree = "";
    public static String valueFour = "";
}
