package app.aeps.ui;

/**
 * Simple model for mini statement transaction entries.
 */
public class StatementItem {

    /**
     * Single text of one mini statement entry. It is null until set.
     */
    public String text;
}
