/*
 * Plain holder of three text fields with no behavior; each field starts null.
 */
package app.data;

public class Record {

    public String label;
    public String detail;
    public String extra;
}
