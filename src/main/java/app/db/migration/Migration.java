package app.db.migration;

import androidx.sqlite.db.framework.FrameworkSQLiteDatabase;

/*
 * Base for a schema migration from one database version to another.
 */
public abstract class Migration {

    public final int startVersion;

    public final int endVersion;

    public Migration(int startVersion, int endVersion) {
        this.startVersion = startVersion;
        this.endVersion = endVersion;
    }

    /**
     * Applies the schema changes that take the database from startVersion to endVersion.
     */
    abstract public void migrate(FrameworkSQLiteDatabase database);
}
