package app.grid2;

/**
 * <p>断点变化监听器</p>
 */
public interface BreakPointListener {

  /**
   * @param op 当前断点对应的网格参数
   */
  void onBreakPointChange(GridOp op);
}
