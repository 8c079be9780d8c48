/*
 * Holds one shared DataFlushManager, created when this class loads.
 */
package app.flush;

public abstract class FlushManagerHolder {

   public static final DataFlushManager manager = new DataFlushManager();
}
