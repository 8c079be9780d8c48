package app.search;

/**
 * Implementation that keeps every default of {@link SearchBarApi}.
 */
public final class DefaultSearchBar implements SearchBarApi {

}
