/*
 * Defines how objects configure divider indentation: card mode, grid spacing, fold and
 * split-screen margins, position type and offset. Each getter has a default that forwards to
 * getIndentHelper(), so an implementer can delegate reads to another provider and only implement
 * the setters.
 */
package app.fastscroll;

public interface IndentProvider {
  IndentProvider getIndentHelper();

  /**
   * 设置卡片模式
   */
  void setCardStyle(boolean cardStyle);

  /**
   * 设置使用自定义分割线默认边距
   */
  void setCustomDefaultIndent(int indent);

  /**
   * 设置折叠分屏边距
   */
  void setFoldPageMargin(int margin);

  /**
   * 设置是否使用网格样式分隔线
   */
  void setGridIndent(boolean gridIndent);

  /**
   * 设置分隔线位置
   */
  void setIndentType(int type);

  void setLeftSplitScreen(boolean leftSplitScreen);

  /**
   * 设置分隔线偏移
   */
  void setOffset(int offset);

  void setSplitScreen(boolean splitScreen);

  /**
   * 获取使用自定义分割线默认的边距值
   */
  default int getCustomDefaultIndent() {
    // A null helper makes every numeric getter return 0 and makes getVGridDelegate return null.
    // getIndentHelper() is evaluated twice, once for the check and once for the call.
    return this.getIndentHelper() != null ? this.getIndentHelper().getCustomDefaultIndent() : 0;
  }

  /**
   * 获取折叠分屏边距
   */
  default int getFoldPageMargin() {
    return this.getIndentHelper() != null ? this.getIndentHelper().getFoldPageMargin() : 0;
  }

  /**
   * 获取网格分隔间距值
   */
  default int getGridIndent() {
    return this.getIndentHelper() != null ? this.getIndentHelper().getGridIndent() : 0;
  }

  /**
   * 获取分隔线类型
   */
  default int getIndentType() {
    return this.getIndentHelper() != null ? this.getIndentHelper().getIndentType() : 0;
  }

  /**
   * 获取分隔线偏移量
   */
  default int getOffset() {
    return this.getIndentHelper() != null ? this.getIndentHelper().getOffset() : 0;
  }

  /**
   * 获取网格分隔实例
   */
  default Object getVGridDelegate() {
    return this.getIndentHelper() != null ? this.getIndentHelper().getVGridDelegate() : null;
  }
}
