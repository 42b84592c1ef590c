package app.auth;

public class Settings {
    public static String valueOne = "";
    public static String valueTwo = "";
    public static String valueThree = "";
    public static String valueFour = "";
}
