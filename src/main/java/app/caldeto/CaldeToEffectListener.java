/*
 * Copies listener callbacks onto the effect's meshWarper node: a size change puts the node at the
 * origin with the new width and height, and each progress update is stored on the node as is.
 */
package app.caldeto;

import com.vivo.systemlighteffect.caldeto.MeshWarpingEffect;

import app.lighteffect.ValueListener;
import graphics.effect.DrawNode;
import graphics.effect.SizeListener;

public final class CaldeToEffectListener implements SizeListener, ValueListener {
	public final MeshWarpingEffect effect;
	public CaldeToEffectListener(MeshWarpingEffect effect1) {
		effect = effect1;
	}

	// graphics.effect.SizeListener
	@Override
	public void onSizeChanged(int width, int height) {
		DrawNode drawNode = effect.meshWarper;
		drawNode.x = 0.0f;
		drawNode.y = 0.0f;
		drawNode.width = width;
		drawNode.height = height;
	}

	// app.lighteffect.ValueListener
	@Override
	public void onUpdate(float progress) {
		effect.meshWarper.progress = progress;
	}
}
