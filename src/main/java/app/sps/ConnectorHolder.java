/*
 * Holds a shared SpConnector, created once when this class initializes.
 */
package app.sps;

public abstract class ConnectorHolder {
    public static final SpConnector connector = new SpConnector();
}
