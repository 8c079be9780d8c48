/*
 * Receives the owner's view and forwards a VibrancyApplier built with it to the matching effect:
 * type 0 through withBorderEffect with the border-mode constructor, any other type through
 * withTrailEffect with the trail-mode one. Nothing happens if that effect has not been created or
 * has been collected.
 */
package vieweffect;

import android.view.View;

import java.util.function.Consumer;

public final class VibrancyConsumer implements Consumer {
    // 0: border highlight effect, otherwise trail inner stroke effect
    public final int type;
    public final ViewLightEffect owner;
    public final boolean enabled;

    public VibrancyConsumer(ViewLightEffect owner, boolean enabled, int type) {
        this.type = type;
        this.owner = owner;
        this.enabled = enabled;
    }

    @Override
    public final void accept(Object obj) {
        int type = this.type;
        View view = (View) obj;
        switch (type) {
            case 0:
                ViewLightEffect owner = this.owner;
                owner.withBorderEffect(new VibrancyApplier(view, this.enabled));
                return;
            default:
                ViewLightEffect owner1 = this.owner;
                // The (enabled, view) argument order here is what selects the trail mode in
                // VibrancyApplier.
                owner1.withTrailEffect(new VibrancyApplier(this.enabled, view));
        }
    }
}
