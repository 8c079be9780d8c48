package menu;

/**
 * Runnable that sends an accessibility event for the virtual view at the stored index.
 */
public final class d_2 implements Runnable {
  public final BaseSlider b;

  public int a;

  public d_2(BaseSlider baseSlider) {
    this.b = baseSlider;
    // Holds -1 until a virtual view index is stored in a.
    this.a = -1;
  }

  @Override
  public final void run() {
    // 为记录的虚拟视图发送辅助功能事件
    b.h_2.x(a, 4);
  }
}
