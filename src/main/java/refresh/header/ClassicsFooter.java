/*
 * A subtype of RefreshHeader that declares no members of its own.
 */
package refresh.header;

public interface ClassicsFooter extends RefreshHeader {
}
