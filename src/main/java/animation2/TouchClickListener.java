package animation2;

import android.view.MotionEvent;
import android.view.View;

/**
 * 处理视图的触摸点击事件, 识别快速的触摸操作并在满足条件时应用跑马灯效果。
 * 主要用于在 UI 按钮或可点击视图中检测轻触操作并提供特定的交互反馈。
 */
public final class TouchClickListener implements View.OnTouchListener {
    /** 所属按钮样式对象 */
    public final ButtonStyler owner;
    /** 记录按下时的时间戳（毫秒） */
    public long downTime;
    /** 记录按下时的 X 坐标 */
    public float downX;
    /** 记录按下时的 Y 坐标 */
    public float downY;

    /**
     * 构造函数
     *
     * @param buttonView 目标按钮样式对象
     */
    public TouchClickListener(ButtonStyler buttonView) {
        this.owner = buttonView;
    }

    /**
     * 触摸事件回调方法。
     * 当用户触摸屏幕时触发，仅处理 ACTION_DOWN 和 ACTION_UP 事件。
     *
     * @param v     触控事件发生的目标视图
     * @param event 触控事件对象
     * @return 是否消费该触控事件；此处始终返回 false 表示不消费事件
     */
    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        // 获取当前触摸事件的动作类型
        int action = event.getAction();
        // Only DOWN and UP are handled. MOVE and CANCEL leave the recorded down values unchanged.
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                // 按下时记录起始时间、X 和 Y 坐标
                downTime = System.currentTimeMillis();
                downX = event.getX();
                downY = event.getY();
                break;
            case MotionEvent.ACTION_UP:
                long now = System.currentTimeMillis();
                float x = event.getX();
                float y = event.getY();

                // 轻触：持续时间小于 500 毫秒且移动距离小于 10
                if (now - downTime < 500L && Math.abs(x - downX) < 10.0F && Math.abs(y - downY) < 10.0F
                        && owner.animType == 5
                        && owner.titleView != null
                        && !owner.defaultSelected) {
                    owner.applyMarquee();
                    owner.buttonView.requestFocus();
                }
                break;
        }
        // Returning false lets the view's own touch and click handling still run.
        return false;
    }
}
