/*
 * Holds one shared FileDao instance, created when the class loads.
 */
package filedb2;

/**
 * 文件事件数据处理dao
 */
public abstract class FileDaoHolder {

    public static final FileDao fileDao = new FileDao();
}
