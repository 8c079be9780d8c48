package search.helper;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.VectorDrawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.torviria.widget.search.R;

import java.util.HashMap;

import app.sps.DisplayUtils;
import app.util.ViewFinder;
import app.ui.text.SystemPropertyUtils;

/**
 * 搜索组件子组件助手抽象基类
 * <p>
 * 定义了搜索输入框内各个子组件的通用视图管理逻辑。
 * 子类需要实现 {@link #createView()} 和 {@link #bindView()} 方法以定义具体的视图创建和绑定逻辑。
 * </p>
 */
public abstract class SearchViewHelper {

    public final Context context;
    public final ViewGroup parent;
    public final boolean dark;
    public final boolean enabled;
    public final boolean showIndicator;
    public final boolean indicatorEnabled;
    public final View.OnClickListener clickListener;
    public final ViewCallback callback;

    public View view;
    public int state;

    /**
     * 构造函数
     *
     * @param context        用于初始化视图和访问资源的上下文
     * @param parent         子视图将被添加到的父视图组
     * @param clickListener  附加到子视图的点击监听器
     * @param callback       与父组件交互的回调接口
     */
    public SearchViewHelper(Context context, ViewGroup parent, boolean dark, boolean enabled, boolean showIndicator, View.OnClickListener clickListener, ViewCallback callback) {
        this.context = context;
        this.parent = parent;
        this.dark = dark;
        this.enabled = enabled;
        this.clickListener = clickListener;
        this.showIndicator = showIndicator;
        // indicatorEnabled always starts equal to showIndicator; both are final, so they never
        // diverge afterwards.
        this.indicatorEnabled = showIndicator;
        this.callback = callback;
    }

    /**
     * 抽象方法：创建子视图
     * <p>
     * 子类必须实现此方法来创建具体的 View 实例。
     * 此方法仅在视图首次被请求时调用一次。
     * </p>
     *
     * @return 新创建的 View 实例
     */
    public abstract View createView();

    /**
     * 抽象方法：绑定视图数据
     * <p>
     * 子类必须实现此方法来设置视图的具体数据、样式或状态。
     * 在 {@link #createView()} 之后调用。
     * </p>
     */
    public abstract void bindView();

    /**
     * 测量视图的宽度
     * <p>
     * 此方法强制测量视图以获取其预期宽度。
     * </p>
     *
     * @param view 要测量的视图
     * @return 视图的测量宽度（像素）
     */
    public static int measureWidth(View view) {
        // A view that has never been added to a parent has no layout params, so WRAP_CONTENT
        // params are set first to give measure() something to read.
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        view.setLayoutParams(lp != null ? lp : new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // 强制测量视图以计算宽度
        view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        // Both specs are UNSPECIFIED, so this is the natural content width and ignores any space
        // limit the parent would impose.
        return view.getMeasuredWidth();
    }

    /**
     * 获取或创建当前的子视图
     * <p>
     * 如果视图尚未创建，此方法将调用 {@link #createView()} 和 {@link #bindView()} 来初始化视图。
     * 如果视图已存在，则直接返回缓存的实例。
     * </p>
     *
     * @return 关联的 View 实例（可能是新创建的，也可能是已存在的）
     */
    public final View getOrCreateView() {
        // Creation and binding run together, exactly once, while view is null; bindView can
        // therefore rely on view being set.
        if (!isCreated()) {
            view = createView();
            bindView();
        }
        return view;
    }

    /**
     * 检查子视图是否已创建
     *
     * @return 如果 {@link #getOrCreateView()} 至少成功调用过一次，则返回 {@code true}；否则返回 {@code false}。
     */
    public final boolean isCreated() {
        return view != null;
    }

    /**
     * 检查子视图是否已附加到父视图
     *
     * @return 如果 View 已初始化且 {@link View#getParent()} 不为 null，则返回 {@code true}。
     */
    public final boolean isAttached() {
        // A created view counts as attached only while it has a parent, so a view removed from its
        // parent reads as created but not attached.
        return isCreated() && view.getParent() != null;
    }

    /**
     * 检查提供的视图是否为当前关联的子视图
     *
     * @param view 用于比较的视图
     * @return 如果提供的视图与实例中当前的 view 相等，则返回 {@code true}；否则返回 {@code false}。
     */
    public final boolean isCurrentView(View view) {
        // Returns false before creation even when the argument is null, because view is null and
        // is never dereferenced here.
        return isCreated() && this.view.equals(view);
    }

    /**
     * 应用高亮文本颜色到图标
     * <p>
     * 当系统开启高文本模式时，为矢量图标赋予特定的彩色效果。
     * </p>
     *
     * @param pathName 目标路径的名称，用于在 {@link com.torviria.core.utils.VectorPathColors#apply(Drawable, java.util.Map, int)} 中应用颜色。
     * @param drawable 要赋予颜色的图标。
     */
    public final void applyHighTextColor(String pathName, Drawable drawable) {
        final Context ctx = this.context;
        // Recolouring needs high-text mode turned on, support for it on the system, a
        // VectorDrawable, and a non-empty path name; if any of these is missing, the drawable is
        // left unchanged.
        if (!DisplayUtils.isHighTextEnabled(ctx) ||
                !SystemPropertyUtils.isHighTextSupported(ctx) ||
                !(drawable instanceof VectorDrawable) ||
                TextUtils.isEmpty(pathName)
        ) {
            return;
        }

        // Maps the path name to the indicator high-text colour, so only the path with that name is
        // recoloured.
        HashMap<String, Integer> map = new HashMap<>();
        int colorIndicator = ViewFinder.getColor(ctx, R.color.torviria_vsearchview_indicator_high_text_color_vos6_0);
        map.put(pathName, colorIndicator);

        com.torviria.core.utils.VectorPathColors.apply(drawable, map, 0);
    }
}
