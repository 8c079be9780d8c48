/*
 * Scene that maps child scenes to rectangles and routes a point to the scene whose rectangle
 * contains it. It reports no targets and ignores target updates, and its lookups read only
 * sceneRects.
 */
package hover2;

import android.graphics.Rect;

import com.vivo.widget.hover.base.Scene;
import com.vivo.widget.hover.view.TargetView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class SceneRegionCache  extends Scene {
    public final HashMap sceneTargets = new HashMap();
    public final HashMap sceneRects = new HashMap();

    @Override
    public final List getTargets() {
        return null;
    }

    @Override
    public final boolean handlePoint(int x, int y, Scene scene) {
        // A caller-supplied scene takes precedence over the region lookup. With neither a supplied
        // scene nor a matching one, the point is unhandled and false is returned.
        if (scene != null) {
            return scene.handlePoint(x, y, scene);
        }
        Scene sceneAt = findSceneAt(x, y);
        if (sceneAt != null) {
            return sceneAt.handlePoint(x, y, sceneAt);
        }
        return false;
    }

    @Override
    public final void updateTargets(List list) {
    }

    // Returns the first scene whose region contains the hot spot, or the last visited scene if none does.
    public final Scene findSceneByHotSpot(TargetView targetView) {
        Rect hotSpot = targetView.getHotSpot();
        Scene scene = null;
        // HashMap order is unspecified, so with overlapping regions or no match the scene returned
        // depends on iteration order. An empty map gives null.
        for (Map.Entry entry : (Set<Map.Entry>) sceneRects.entrySet()) {
            scene = (Scene) entry.getKey();
            if (((Rect) entry.getValue()).contains(hotSpot)) {
                break;
            }
        }
        return scene;
    }

    public final Scene findSceneAt(int x, int y) {
        Scene scene = null;
        for (Map.Entry entry : (Set<Map.Entry>) sceneRects.entrySet()) {
            if (((Rect) entry.getValue()).contains(x, y)) {
                scene = (Scene) entry.getKey();
                break;
            }
        }
        return scene;
    }
}
