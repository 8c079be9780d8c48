package ambient.effect2;

/**
 * 动画结束回调接口
 */
public interface AnimationEndListener {
    /**
     * 动画结束回调
     */
    void onAnimationEnd();
}
