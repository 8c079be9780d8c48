/*
 * Holds a single FileDao, created at class load, for shared use.
 */
package filedb;

public abstract class FileDaoHolder {
    public static final FileDao fileDao = new FileDao();
}
