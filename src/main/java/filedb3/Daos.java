/*
 * Exposes one FileDao, created when the class loads, as a shared static instance.
 */
package filedb3;

public abstract class Daos
{
    public static final FileDao DAO = new FileDao();
}
