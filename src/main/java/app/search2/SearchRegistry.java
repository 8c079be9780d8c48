/*
 * Holds one WalkieTalkieSearchProvider, created once when this class loads.
 */
package app.search2;

public abstract class SearchRegistry {
    public static final WalkieTalkieSearchProvider walkieTalkieProvider = new WalkieTalkieSearchProvider();
}
