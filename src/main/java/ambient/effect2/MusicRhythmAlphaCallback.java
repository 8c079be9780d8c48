/*
 * Forwards animation events to a MusicRhythmCardAmbientEffect. Mode 0 passes each progress value
 * to updateRhythm, while other modes only log it. On end, for any mode, it drops the colorMap
 * entry under invalidKey and moves phaseState from 0 to 1.
 */
package ambient.effect2;

import com.vivo.systemlighteffect.ambientlight.MusicRhythmCardAmbientEffect;

import app.device.SystemUtils;
import app.lighteffect.EndListener;
import app.lighteffect.ValueListener;

public final class MusicRhythmAlphaCallback implements ValueListener, EndListener {
    public final int mode;
    public final MusicRhythmCardAmbientEffect effect;

    public MusicRhythmAlphaCallback(MusicRhythmCardAmbientEffect effect, int mode) {
        this.mode = mode;
        this.effect = effect;
    }

    @Override
    public void onUpdate(float t) {
        MusicRhythmCardAmbientEffect current = effect;
        switch (mode) {
            case 0:
                MusicRhythmCardAmbientEffect.updateRhythm(current, t);
                return;

            default:
                SystemUtils.logDebug("MusicRhythmCardAmbientEffect", "alpha animation t=" + t);
                return;
        }
    }

    @Override
    public void onEnd() {
        MusicRhythmCardAmbientEffect current = effect;
        SystemUtils.logDebug("MusicRhythmCardAmbientEffect", "alpha animation onEnd");
        current.colorMap.remove(Integer.valueOf(current.invalidKey));
        // Only a phase still at 0 is advanced; any later phase is left as it is.
        if (current.phaseState == 0) {
            current.setPhaseState(1);
        }
    }
}
