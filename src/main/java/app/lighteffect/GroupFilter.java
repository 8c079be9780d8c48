/*
 * Predicate for removeIf over groups: mode 0 matches groups whose owner is the target by
 * reference, and any other mode matches groups whose parentGroup is the target.
 */
package app.lighteffect;

import com.vivo.walkietalkie.biz_common.data.MultiPurposeCallback;

import java.util.function.Predicate;

public final class GroupFilter implements Predicate {
    public final int mode;

    public final Object target;

    public GroupFilter(int mode, Object target) {
        this.mode = mode;
        this.target = target;
    }

    @Override // java.util.function.Predicate
    public final boolean test(Object obj) {
        AnimationGroup group = (AnimationGroup) obj;
        switch (mode) {
            case 0:
                return group.owner == ((MultiPurposeCallback) target);
            default:
                return group.parentGroup == ((AnimationGroup) target);
        }
    }
}
