/*
 * Draws a canvas effect whose mesh is read from an asset and filled again on each draw from a
 * phase value. layout loads the mesh, builds the renderer and the vertex holder, scales the mesh
 * to the view and fills a first frame at phase 0. updateRhythm is a static method that takes the
 * effect and a progress value, advances frameCount, honours phaseState and stores the wrapped
 * progress in rhythmPhase. drawNodes fills the mesh again with that phase before the base class
 * draws. Until layout has loaded the asset, meshRenderer and mesh stay null and drawNodes only
 * runs the base draw.
 */
package com.vivo.systemlighteffect.ambientlight;

import util.LogFormatter;

import app.dispatch.TransitionEndMarker;

import android.animation.ArgbEvaluator;
import android.content.Context;
import android.graphics.Canvas;

import app.device.SystemUtils;

import app.dispatch2.DelegateHolder;

import app.lighteffect.AnimationItem;

import app.caldeto.MeshHeader;
import app.caldeto.CaldeToDataBase;

import app.worker.BaseCanvasEffect;

import ambient.effect2.MusicRhythmAlphaCallback;

import com.vivo.walkietalkie.biz_common.data.ConfigurationDaoImpl;
import com.vivo.walkietalkie.biz_common.data.UploadCallbackHolder;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class MusicRhythmCardAmbientEffect extends BaseCanvasEffect {
    public UploadCallbackHolder mesh;
    public final HashMap colorMap;
    public ConfigurationDaoImpl meshRenderer;
    public float rhythmPhase;
    public final Context appContext;
    /**
     * Sentinel compared with each colorMap key in drawNodes; Integer.MIN_VALUE marks the key that
     * gets no per-key step.
     */
    public final int invalidKey;
    /**
     * Counts updateRhythm calls; it is reset to 0 once it reaches 600 and then incremented, so
     * after any call it lies between 1 and 600.
     */
    public int frameCount;
    /**
     * Read by updateRhythm: 2 freezes the phase, and 3 is turned into 1 for one call without any
     * update.
     */
    public int phaseState;

    public MusicRhythmCardAmbientEffect(Context context) {
        super(context);
        this.invalidKey = Integer.MIN_VALUE;
        new HashMap(2);
        this.colorMap = new HashMap();
        this.appContext = context;
        // Looping item with 10000 as its length argument, set to repeat Integer.MAX_VALUE times so
        // the loop does not run out.
        AnimationItem item = new AnimationItem(0, 10000, new MusicRhythmAlphaCallback(this, 0), new TransitionEndMarker(24));
        item.repeatMode = 1;
        item.repeatCount = Integer.MAX_VALUE;
        addToGroup(1, item);
        // Second, short item in the same group 1, built with 250 and two further callbacks on this
        // effect.
        addToGroup(1, new AnimationItem(0, 250, new MusicRhythmAlphaCallback(this, 1), new MusicRhythmAlphaCallback(this, 2)));
    }

    /**
     * State 3 returns right after setting state 1, so the update resumes on the next call. State 2
     * returns on every call and leaves rhythmPhase at its last value.
     */
    public static void updateRhythm(MusicRhythmCardAmbientEffect musicRhythmCardAmbientEffect, float progress) {
        int state = musicRhythmCardAmbientEffect.phaseState;
        if (state == 2) {
            return;
        }
        if (state == 3) {
            musicRhythmCardAmbientEffect.phaseState = 1;
            return;
        }
        if (musicRhythmCardAmbientEffect.frameCount >= 600) {
            musicRhythmCardAmbientEffect.frameCount = 0;
        }
        // Progress above 1 is wrapped once only: 1.3 becomes 0.3, while 2.5 becomes 1.5.
        float p = 0.0f + progress;
        if (p > 1.0f) {
            p -= 1.0f;
        }
        musicRhythmCardAmbientEffect.frameCount++;
        // Scales the phase to 0..10000 and finds its position inside one of four 2500-wide
        // quarters, e.g. p = 0.8 gives 8000, so (8000 − 7500) / 2500 = 0.2 in the last quarter.
        float lerpProgress = p * 10000.0f;
        if (lerpProgress >= 7500.0f) {
            float lerpProgress2 = (lerpProgress - 7500.0f) / 2500.0f;
            Math.max(lerpProgress2, 0.0f);
            Math.max(lerpProgress2, 0.0f);
        } else {
            if (lerpProgress >= 5000.0f) {
                float lerpProgress3 = (lerpProgress - 5000.0f) / 2500.0f;
                Math.max(lerpProgress3, 0.0f);
                Math.max(lerpProgress3, 0.0f);
            } else {
                if (lerpProgress >= 2500.0f) {
                    float lerpProgress4 = (lerpProgress - 2500.0f) / 2500.0f;
                    Math.max(lerpProgress4, 0.0f);
                    Math.max(lerpProgress4, 0.0f);
                } else {
                    float lerpProgress5 = lerpProgress / 2500.0f;
                    Math.max(lerpProgress5, 0.0f);
                    Math.max(lerpProgress5, 0.0f);
                }
            }
        }
        ArgbEvaluator argbEvaluator = ArgbEvaluator.getInstance();
        // Only inner maps with exactly two entries go on; null maps and maps of any other size are
        // skipped with continue.
        for (Map.Entry entry : (Set<Map.Entry>) musicRhythmCardAmbientEffect.colorMap.entrySet()) {
            Map map = (Map) entry.getValue();
            if (map == null) {
                continue;
            }
            Set<Map.Entry> entrySet = map.entrySet();
            if (entrySet.size() != 2) {
                continue;
            }
            for (Map.Entry entry2 : entrySet) {
                ((Integer) entry2.getKey()).intValue();
                LogFormatter.log(entry2.getValue());
                throw null;
            }
            // 0.0033333334 is about 1/300, so the colour fraction rises over frames 1–300 and
            // again over 301–600: frameCount 450 gives (450 − 300) / 300 = 0.5.
            int i = musicRhythmCardAmbientEffect.frameCount;
            if (i <= 300) {
                ((Integer) argbEvaluator.evaluate(i * 0.0033333334f, -1, -1)).intValue();
                ((Integer) argbEvaluator.evaluate(musicRhythmCardAmbientEffect.frameCount * 0.0033333334f, -1, -1)).intValue();
                throw null;
            }
            ((Integer) argbEvaluator.evaluate((i - 300) * 0.0033333334f, -1, -1)).intValue();
            ((Integer) argbEvaluator.evaluate((musicRhythmCardAmbientEffect.frameCount - 300) * 0.0033333334f, -1, -1)).intValue();
            throw null;
        }
        // Written last, so drawNodes reads the phase of the latest completed update.
        musicRhythmCardAmbientEffect.rhythmPhase = p;
    }

    /**
     * Needs both meshRenderer and mesh from layout; it fills the vertex data with the current
     * rhythmPhase before super.drawNodes, so the nodes draw the updated frame. Unlike
     * updateRhythm, a map that does not have exactly two entries ends the colorMap loop with break
     * instead of being skipped.
     */
    @Override
    public final void drawNodes(android.graphics.Canvas canvas) {
        ConfigurationDaoImpl configurationDaoImpl = this.meshRenderer;
        if (configurationDaoImpl != null) {
            Object obj = this.mesh;
            if (obj != null) {
                float phase = this.rhythmPhase;
                float[] data = (float[]) ((UploadCallbackHolder) obj).callbackData;
                ((CaldeToDataBase) configurationDaoImpl.extra).fillFrame(data, phase);
                for (Map.Entry entry : (Set<Map.Entry>) this.colorMap.entrySet()) {
                    if (((Integer) entry.getKey()).intValue() != this.invalidKey) {
                        ((Integer) entry.getKey()).getClass();
                    }
                    Map map = (Map) entry.getValue();
                    if (map == null) {
                        continue;
                    }
                    Set<Map.Entry> entrySet = map.entrySet();
                    if (entrySet.size() != 2) {
                        break;
                    }
                    for (Map.Entry entry2 : entrySet) {
                        entry2.getValue().getClass();
                        throw new ClassCastException();
                    }
                }
            }
        }
        super.drawNodes(canvas);
    }

    /**
     * Runs the base layout first and then rebuilds the renderer and mesh on every size change. An
     * unreadable asset logs an error and returns, leaving the previous renderer and mesh in place
     * (none on the first call).
     */
    @Override
    public final void layout(int width, int height, int oldWidth, int oldHeight) {
        super.layout(width, height, oldWidth, oldHeight);
        SystemUtils.logDebug("onSizeChanged", LogFormatter.format(width, height, "w:", ",h:", ",oldw:").append(oldWidth).append(",oldh:").append(oldHeight).toString());
        byte[] bArrReadAssetBytes = SystemUtils.readAssetBytes(new DelegateHolder(this.appContext, "sample/mesh_data_1166x530.bin"));
        if (bArrReadAssetBytes == null) {
            SystemUtils.logError("MusicRhythmCardAmbientEffect", "meshData is null");
            return;
        }
        this.meshRenderer = new ConfigurationDaoImpl(4);
        this.meshRenderer.parseMeshData(bArrReadAssetBytes);
        MeshHeader meshHeader = (MeshHeader) this.meshRenderer.payload;
        // The holder takes the asset's 1166×530 size and the column and row counts that
        // parseMeshData put into the header.
        this.mesh = new UploadCallbackHolder(1166, 530, meshHeader.columns, meshHeader.rows);
        ConfigurationDaoImpl configurationDaoImpl = this.meshRenderer;
        MeshHeader meshHeader2 = (MeshHeader) configurationDaoImpl.payload;
        // Scales the mesh to the view: a view 1166 wide with a header vertexStride of 583 gives
        // scaleX 2, and height / reserved gives scaleY the same way.
        float f = (float) width / meshHeader2.vertexStride;
        float f2 = (float) height / meshHeader2.reserved;
        CaldeToDataBase caldeToDataBase = (CaldeToDataBase) configurationDaoImpl.extra;
        caldeToDataBase.scaleX = f;
        caldeToDataBase.scaleY = f2;
        // Fills the first frame at phase 0 so a frame exists before any rhythm update.
        caldeToDataBase.fillFrame((float[]) this.mesh.buffer, 0.0f);
    }
}
