/*
 * Abstract holder of one static, mutable int counter that starts at zero.
 */
package app.tabs.helper;

public abstract class TabState {

    public static int count = 0;


}
