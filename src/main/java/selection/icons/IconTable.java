package selection.icons;

/**
 * Each getter returns a table whose row index matches the row index in getIconIds; rows may be
 * null or differ in length between tables.
 */
public interface IconTable {
    /**
     * 判断使能状态的表格
     *
     * @return iconIds对应选择表
     */
    boolean[][] getEnabledStates();


    /**
     * 判断半选中状态的表格
     *
     * @return iconIds对应选择表
     */
    boolean[][] getPartialStates();

    /**
     * 判断动画状态的表格
     *
     * @return iconIds对应选择表
     */
    boolean[][] getAnimatedStates();

    /**
     * 判断选中状态的表格
     *
     * @return iconIds对应选择表
     */
    boolean[][] getCheckedStates();

    /**
     * icon id表格
     *
     * @return icon id表格
     */
    int[][] getIconIds();

    /**
     * 悬浮态状态的表格
     *
     * @return iconIds对应选择表
     */
    boolean[][] getHoverStates();

    /**
     * 按压状态的表格
     *
     * @return iconIds对应选择表
     */
    boolean[][] getPressedStates();
}
