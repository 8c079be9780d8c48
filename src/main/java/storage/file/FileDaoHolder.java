/*
 * Holds one shared FileDao, created when this class loads.
 */
package storage.file;

public abstract class FileDaoHolder {
    public static final FileDao INSTANCE = new FileDao();
}
