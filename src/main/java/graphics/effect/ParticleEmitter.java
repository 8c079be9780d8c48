/*
 * Emits, ages and draws a pool of particles as a triangle mesh. update takes a time in
 * milliseconds and spawns particles at emitRate while inside duration or looping. It then moves
 * expired particles into a free pool and recomputes each live particle's position, size and color.
 * Last, it rewrites the inherited vertices, texCoords and colors buffers. render draws those
 * buffers through drawParticles, so update must run before render on each frame. The live list and
 * the free pool share the Particle.next link.
 */
package graphics.effect;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import androidx.compose.animation.e_2;
import androidx.preference.CommonCalls;
import effect.TransitionRange;

public final class ParticleEmitter extends MeshNode {
    public final float baseScale;
    /**
     * Number of particles in the live list; drawParticles sizes the draw from it, so it must match
     * the buffers written by the last update.
     */
    public int count;
    /**
     * Time of the previous update; only later times are accepted, and the difference sets each
     * particle's age step.
     */
    public long lastUpdate;
    public float spreadWidth;
    public float spreadHeight;
    /**
     * Random extra life in seconds, added on top of speed.
     */
    public float lifeRange;
    /**
     * Particles per second; it is zero until resetEmitRate or a direct assignment, so nothing is
     * emitted before then.
     */
    public int emitRate;
    /**
     * For shapes 0 and 1 this is a constant speed along the particle direction in units per
     * second, not an acceleration.
     */
    public float gravity;
    public int maxParticles;
    public boolean randomScale;
    /**
     * Mode 0 draws particles relative to the emitter through a canvas rotate and translate; mode 1
     * bakes the emitter's position and rotation into each particle at spawn time; other values
     * draw nothing.
     */
    public int positionMode;
    /**
     * Base particle life in seconds, not a velocity: initParticle sets life to speed plus a random
     * share of lifeRange.
     */
    public float speed;
    public int shapeType;
    public float angleBase;
    public float angleRange;
    public float spread;
    /**
     * Fixed direction for shape 1 particles; shape 0 picks a random angle instead.
     */
    public float dirX;
    public float dirY;
    /**
     * Pool of expired particles, at most 50, reused before any new object is allocated.
     */
    public Particle freeHead;
    /**
     * Live particles, newest first, because emission pushes at the head.
     */
    public Particle head;
    public int freeCount;
    public boolean fadeOut;
    public float fadeStart;
    /**
     * Emission window in seconds, checked against the update time in milliseconds; it is 0 until
     * resetDuration, so before then only loop allows emission.
     */
    public float duration;
    public TransitionRange endColors;
    public TransitionRange startColors;
    public e_2 alphaEndRange;
    /**
     * Despite its name, initParticle uses this range to pick each particle's width and height as a
     * + random * b.
     */
    public e_2 alphaStartRange;
    /**
     * Picks startAlpha, the size scale at birth, while alphaEndRange picks endAlpha, the size
     * scale at the end of life.
     */
    public e_2 scaleRange;
    public boolean loop;
    /**
     * Only read for shape 2, where it switches how position is computed; color is not affected.
     */
    public boolean linearColor;
    /**
     * Moves only when at least one particle is emitted, so fractional emission time carries over
     * to later updates.
     */
    public long lastEmit;


    public ParticleEmitter(Paint paint) {
        super(paint);
        head = null;
        freeHead = null;
        count = 0;
        freeCount = 0;

        speed = 5.0f;
        maxParticles = 1000; //最大粒子数量
        shapeType = 0;  //粒子发射形状，1：矩形发射
        angleBase = 0.0f;
        angleRange = 360.0f;

        spread = 50.0f;
        spreadWidth = 100.0f;
        spreadHeight = 100.0f;

        dirX = 0.0f;
        dirY = -1.0f;
        gravity = 50.0f;

        positionMode = 1;
        baseScale = 1.0f;
        randomScale = false;
        fadeOut = false;
        fadeStart = 0.33333f;
    }

    @Override
    public final void render(Canvas canvas) {
        // save and restore keep the mode 0 rotate and translate off the caller's canvas.
        canvas.save();

        int mode = positionMode;

        // Mode 0 rotates around the center of the emitter bounds, then shifts by x, y, so particle
        // positions are relative to the emitter; in mode 1 the positions already include x and y.
        if (mode == 0) {
            float rotation = this.rotation;
            if (rotation != 0.0f) {
                float px = this.x + this.width / 2.0f;
                float py = this.y + this.height / 2.0f;
                canvas.rotate(rotation, px, py);
            }

            float x = this.x;
            float y = this.y;
            if (x != 0.0f || y != 0.0f) {
                canvas.translate(x, y);
            }

            drawParticles(canvas);
        } else if (mode == 1) {
            drawParticles(canvas);
        }

        canvas.restore();
    }


    /**
     * Passing null allocates a new particle; a pooled particle is overwritten in place and
     * returned.
     */
    public final Particle initParticle(Particle particle) {
        if (particle == null) {
            particle = new Particle(this);
        }

        particle.age = 0.0f;
        // Speed 5 and lifeRange 2 give a life between 5 and 7 seconds.
        particle.life = speed + (((float) Math.random()) * lifeRange);

        // With randomScale the alpha factor lies between 0.5 and 1, since random + 0.5 is capped
        // at 1.
        particle.alphaScale = randomScale
                ? Math.min(1.0f, ((float) Math.random()) + 0.5f)
                : baseScale;

        particle.fadeFlag = fadeOut;
        particle.fadeThreshold = fadeStart;

        if (alphaStartRange != null) {
            particle.width = particle.height = alphaStartRange.a
                    + (((float) Math.random()) * alphaStartRange.b);
        }
        if (scaleRange != null) {
            particle.startAlpha = scaleRange.a
                    + (((float) Math.random()) * scaleRange.b);
        }
        if (alphaEndRange != null) {
            particle.endAlpha = alphaEndRange.a
                    + (((float) Math.random()) * alphaEndRange.b);
        }


        switch (shapeType) {
            case 0: { // 圆形（粒子在圆形区域内发射）
                // In mode 1 the emitter's rotation is added to the launch angle, because render
                // does not rotate the canvas in that mode.
                float base = positionMode == 1 ? angleBase + rotation : angleBase;
                float angle = ((float) Math.random()) * angleRange + base;

                particle.dirX = (float) Math.cos(Math.toRadians(angle));
                particle.dirY = (float) Math.sin(Math.toRadians(angle));
                // Separate random factors for x and y mean the start offset does not lie exactly
                // along the chosen angle.
                particle.velocityX = particle.dirX * spread * ((float) Math.random());
                particle.velocityY = particle.dirY * spread * ((float) Math.random());
                particle.gravity = gravity;
                break;
            }
            case 1: { // 矩形（粒子发射在矩形内）
                particle.dirX = dirX;
                particle.dirY = dirY;

                // Start offsets are spread evenly around the center: spreadWidth 100 gives x
                // offsets from -50 up to 50.
                particle.velocityX = (((float) Math.random()) - 0.5f) * spreadWidth;
                particle.velocityY = (((float) Math.random()) - 0.5f) * spreadHeight;

                particle.gravity = gravity;
                break;
            }
            case 2: {
                // Both positions start from zero, so a pooled particle does not keep its old ones.
                particle.originX = particle.originY = 0.0f;
                particle.velocityX = particle.velocityY = 0.0f;
                break;
            }
        }

        // Adding the emitter position here fixes each particle where the emitter was at spawn
        // time, so later moves of the emitter do not drag existing particles along.
        if (positionMode == 1) {
            particle.velocityX += this.x;
            particle.velocityY += this.y;
            particle.originX += this.x;
            particle.originY += this.y;
        }

        // update reads four entries from each color array, RGB in 0 to 2 and alpha in 3, and
        // passes them as floats to Color.argb.
        if (startColors != null) {
            particle.startColor = startColors.randomValues();
        }
        if (endColors != null) {
            particle.endColor = endColors.randomValues();
        }

        return particle;
    }

    public final void drawParticles(Canvas canvas) {
        if (count <= 0) {
            return;
        }

        float[] vertices = this.vertices;
        float[] texCoords = this.texCoords;
        // drawVertices takes a count of floats, not points: 12 floats are 6 vertices, which make
        // two triangles per particle.
        int vCount = count * 12;

        int[] colors = this.colors;
        // An indexCount of 0 makes the triangles come from the vertices in order, and the colors
        // array needs one entry per vertex, which is half the float count.
        canvas.drawVertices(this.mode, vCount, vertices, 0, texCoords, 0, colors, 0, indices, 0, 0, paint);
    }


    public final void resetAngle() {
        this.angleBase = 0.0f;
        this.angleRange = 360.0f;
    }

    public final void resetDuration() {
        this.duration = 5.0f;
    }

    public final void resetEmitRate() {
        this.emitRate = 10;
    }

    public final void resetShapeType() {
        this.shapeType = 0;
    }

    public final void enableLoop() {
        this.loop = true;
    }

    public final void resetMaxParticles() {
        this.maxParticles = 1000;
    }

    public final void setEndColors(
            float trB, float trL, float brA, float brB, float blB, float blC, float blD) {
        // Unlike setStartColors, this takes seven values, and the last end value is fixed at 0.
        TransitionRange value = new TransitionRange(1);
        this.endColors = value;
        value.trStart = trB;
        value.trEnd = trL;
        value.brStart = brA;
        value.brEnd = brB;
        value.blStart = blB;
        value.blEnd = blC;
        value.tlStart = blD;
        value.tlEnd = 0.0f;
    }

    public final void setAlphaEndRange(float start, float width) {
        e_2 alphaEndRange = new e_2();
        this.alphaEndRange = alphaEndRange;
        alphaEndRange.a = start;
        alphaEndRange.b = width;
    }

    public final void resetSpeed() {
        this.speed = 5.0f;
    }

    public final void setPositionRelative() {
        this.positionMode = 1;
    }

    public final void setAlphaStartRange(float start, float width) {
        e_2 alphaStartRange = new e_2();
        this.alphaStartRange = alphaStartRange;
        alphaStartRange.a = start;
        alphaStartRange.b = width;
    }

    /**
     * Sets 60, not the constructor's 50.
     */
    public final void resetGravity() {
        this.gravity = 60.0f;
    }

    public final void setStartColors(
            float trB, float trL, float brA, float brB, float blB, float blC, float blD, float blE) {
        TransitionRange value = new TransitionRange(1);
        this.startColors = value;
        value.trStart = trB;
        value.trEnd = trL;
        value.brStart = brA;
        value.brEnd = brB;
        value.blStart = blB;
        value.blEnd = blC;
        value.tlStart = blD;
        value.tlEnd = blE;
    }

    /**
     * The start size scale becomes 0.5 + random, between 0.5 and 1.5.
     */
    public final void setScaleRange() {
        e_2 scaleRange = new e_2();
        this.scaleRange = scaleRange;
        scaleRange.a = 0.5f;
        scaleRange.b = 1.0f;
    }

    public final void update(long currentTime) {
        float deltaTime;

        // A repeated or earlier time is ignored and leaves lastUpdate unchanged.
        if (currentTime <= this.lastUpdate) {
            return;
        }

        int currentCount = this.count;
        int max = this.maxParticles;

        // currentTime is compared with duration in milliseconds, so it must be counted from zero
        // on the same clock; loop keeps emitting past the window.
        if (currentTime < this.duration * 1000.0f || this.loop) {
            if (currentCount < max) {
                // With emitRate 10, 250 ms since lastEmit gives 2.5, truncated to 2 particles;
                // with 50 ms frames nothing is emitted until 100 ms have built up.
                int elapsed = (int) (((currentTime - this.lastEmit) / 1000.0f) * this.emitRate);

                // Caps the batch at maxParticles: with 995 live and a max of 1000, at most 5 are
                // emitted.
                if (elapsed + currentCount > max) {
                    elapsed = max - currentCount;
                }

                if (elapsed > 0) {
                    this.lastEmit = currentTime;

                    for (int j = 0; j < elapsed; j++) {
                        this.count++;

                        Particle reusable = this.freeHead;
                        Particle nextNode;
                        if (reusable != null) {
                            this.freeCount--;
                            this.freeHead = reusable.next;
                            // Pooled particles are reused before any allocation, and next is
                            // cleared so the node does not bring its old pool link into the live
                            // list.
                            Particle p = initParticle(reusable);
                            nextNode = p;
                            p.next = null;
                        } else {
                            nextNode = initParticle(null);
                        }

                        Particle oldHead = this.head;
                        if (oldHead != null) {
                            nextNode.next = oldHead;
                        }
                        this.head = nextNode;
                    }
                }
            }
        }

        if (this.count > 0) {
            // Particles emitted in this same call also age by this whole delta below.
            deltaTime = (currentTime - this.lastUpdate) / 1000.0f;

            Particle current = this.head;
            Particle prev = null;

            while (current != null) {
                // A life of zero or less, or an age that has reached life, ends the particle; a
                // particle that crosses its life during an update is drawn once at ratio 1 and
                // removed on the next update.
                if (current.life <= 0.0f || current.age >= current.life) {
                    this.count--;

                    if (prev != null) {
                        prev.next = current.next;
                    } else {
                        this.head = current.next;
                    }

                    // next is read after unlinking but before the node is pushed onto the pool,
                    // since pushing overwrites it.
                    Particle nextParticle = current.next;

                    // The pool is capped at 50, and expired particles beyond that are dropped from
                    // both lists.
                    if (this.freeCount < 50) {
                        this.freeCount++;
                        current.next = this.freeHead != null ? this.freeHead : null;
                        this.freeHead = current;
                    }

                    current = nextParticle;
                } else {
                    current.age += deltaTime;

                    float lifeRatio = Math.min(current.age / current.life, 1.0f);
                    ParticleEmitter emitter = current.emitter;

                    // For shape 2 the position depends on lifeRatio, and linearColor selects
                    // velocity + origin * ratio instead of the CommonCalls.interpolate form.
                    boolean isFormationSphere = emitter.shapeType == 2;

                    if (isFormationSphere && emitter.linearColor) {
                        current.x = current.velocityX + current.originX * lifeRatio;
                    } else if (isFormationSphere) {
                        current.x = CommonCalls.interpolate(current.originX, current.velocityX, lifeRatio, current.velocityX);
                    } else {
                        // Shapes 0 and 1 move in a straight line: gravity 50 along direction (0,
                        // -1) for 0.5 s moves y by -25 from its start.
                        float dampedX = current.dirX * current.gravity * current.age;
                        current.x = current.velocityX + dampedX;
                    }

                    if (isFormationSphere && emitter.linearColor) {
                        current.y = current.velocityY + current.originY * lifeRatio;
                    } else if (isFormationSphere) {
                        current.y = CommonCalls.interpolate(current.originY, current.velocityY, lifeRatio, current.velocityY);
                    } else {
                        float dampedY = current.dirY * current.gravity * current.age;
                        current.y = current.velocityY + dampedY;
                    }

                    // sizeScale, not any alpha, is derived here from startAlpha and endAlpha by
                    // lifeRatio.
                    current.sizeScale = CommonCalls.interpolate(current.endAlpha, current.startAlpha, lifeRatio, current.startAlpha);
                    if (current.startColor != null && current.endColor != null) {
                        // The color array is allocated once per particle and reused, including
                        // after the particle comes back from the pool.
                        if (current.color == null) {
                            current.color = new float[4];
                        }

                        float[] newColor = current.color;
                        float sr = current.startColor[0];
                        float sg = current.startColor[1];
                        float sb = current.startColor[2];

                        newColor[0] = CommonCalls.interpolate(current.endColor[0], sr, lifeRatio, sr);
                        newColor[1] = CommonCalls.interpolate(current.endColor[1], sg, lifeRatio, sg);
                        newColor[2] = CommonCalls.interpolate(current.endColor[2], sb, lifeRatio, sb);

                        float alpha;
                        if (current.fadeFlag) {
                            // With fadeFlag, alpha equals lifeRatio up to fadeThreshold and then
                            // follows an eight-point table; a ratio of 0.65 falls in the segment
                            // from 0.6 to 0.7 with localRatio 0.5.
                            if (lifeRatio <= current.fadeThreshold) {
                                alpha = lifeRatio;
                            } else {
                                float clampedRatio = Math.max(0.0f, Math.min(1.0f, lifeRatio));
                                float[] t = {0.0f, 0.2f, 0.4f, 0.6f, 0.7f, 0.8f, 0.9f, 1.0f};
                                float[] v = {1.0f, 0.6f, 0.8f, 0.4f, 0.8f, 0.2f, 0.4f, 0.0f};

                                // v[7] is the fallback, but after clamping to 0..1 some segment
                                // always matches.
                                alpha = v[7];
                                for (int k = 0; k < 7; k++) {
                                    if (clampedRatio >= t[k] && clampedRatio <= t[k + 1]) {
                                        float localRatio = (clampedRatio - t[k]) / (t[k + 1] - t[k]);
                                        alpha = CommonCalls.interpolate(v[k + 1], v[k], localRatio, v[k]);
                                        break;
                                    }
                                }
                            }
                        } else if (current.fadeThreshold == 0.0f || current.fadeThreshold == 1.0f) {
                            // A threshold of 0 or 1 would divide by zero in one of the formulas
                            // below, so alpha stays 1.
                            alpha = 1.0f;
                        } else if (lifeRatio <= current.fadeThreshold) {
                            // Without fadeFlag, alpha rises to 1 at the threshold and falls to 0
                            // at the end; threshold 1/3 and ratio 2/3 give (1 - 2/3) / (2/3) =
                            // 0.5.
                            alpha = lifeRatio / current.fadeThreshold;
                        } else {
                            alpha = (1.0f - lifeRatio) / (1.0f - current.fadeThreshold);
                        }

                        // With fadeFlag the curve blends from the start alpha toward the end
                        // alpha; otherwise the alpha is first interpolated by lifeRatio and then
                        // multiplied by the curve.
                        if (current.fadeFlag) {
                            newColor[3] = (current.endColor[3] - current.startColor[3]) * alpha * current.alphaScale + current.startColor[3];
                        } else {
                            newColor[3] = ((current.endColor[3] - current.startColor[3]) * lifeRatio + current.startColor[3]) * alpha * current.alphaScale;
                        }
                    }

                    prev = current;
                    current = current.next;
                }
            }

            int liveCount = this.count;
            if (liveCount > 0) {
                float[] vertices = this.vertices;
                // Buffers only grow, in steps of 50 particles: 51 live particles get room for 100,
                // which is 1200 floats each.
                if (vertices == null || vertices.length < liveCount * 12) {
                    // 按50个粒子为单位扩容顶点缓冲
                    int capacity = (int) (Math.ceil(liveCount * 1.0f / 50.0f) * 50.0);
                    int floatCount = capacity * 12;
                    this.vertices = new float[floatCount];
                    this.texCoords = new float[floatCount];
                    if (this.startColors != null) {
                        this.colors = new int[capacity * 6];
                    }
                }
                // Covers start colors that were set after the buffers were sized; colors needs one
                // int per vertex, which is half the float count.
                if (this.startColors != null && (this.colors == null || this.colors.length < this.vertices.length / 2)) {
                    this.colors = new int[this.vertices.length / 2];
                }
                Particle particle = this.head;
                int index = 0;
                while (particle != null) {
                    int nextIndex = index + 1;
                    // These are half extents, so a width of 10 at sizeScale 1.5 gives a 30-wide
                    // quad.
                    float halfWidth = particle.width * particle.sizeScale;
                    float halfHeight = particle.height * particle.sizeScale;
                    float[] buffer = this.vertices;
                    if (buffer != null) {
                        int length = buffer.length;
                        int base = index * 12;
                        if (length >= base) {
                            // 每个粒子由两个三角形组成（6个顶点）
                            float px = particle.x;
                            // Floats 0 to 5 form the triangle left-top, left-bottom, right-bottom,
                            // and floats 6 to 11 form the triangle left-top, right-bottom,
                            // right-top, with matching texture corners.
                            buffer[base] = px - halfWidth;
                            int topY = base + 1;
                            float py = particle.y;
                            buffer[topY] = py - halfHeight;
                            int secondX = base + 2;
                            buffer[secondX] = buffer[base];
                            int bottomY = base + 3;
                            buffer[bottomY] = py + halfHeight;
                            int rightX = base + 4;
                            buffer[rightX] = px + halfWidth;
                            int thirdY = base + 5;
                            buffer[thirdY] = buffer[bottomY];
                            float[] uv = this.texCoords;
                            uv[base] = 0.0f;
                            uv[topY] = 0.0f;
                            uv[secondX] = 0.0f;
                            uv[bottomY] = 1.0f;
                            uv[rightX] = 1.0f;
                            uv[thirdY] = 1.0f;
                            int fourthX = base + 6;
                            buffer[fourthX] = buffer[base];
                            int fourthY = base + 7;
                            buffer[fourthY] = buffer[topY];
                            int fifthX = base + 8;
                            buffer[fifthX] = buffer[rightX];
                            int fifthY = base + 9;
                            buffer[fifthY] = buffer[bottomY];
                            int sixthX = base + 10;
                            buffer[sixthX] = buffer[rightX];
                            int sixthY = base + 11;
                            buffer[sixthY] = buffer[topY];
                            uv[fourthX] = 0.0f;
                            uv[fourthY] = 0.0f;
                            uv[fifthX] = 1.0f;
                            uv[fifthY] = 1.0f;
                            uv[sixthX] = 1.0f;
                            uv[sixthY] = 0.0f;
                            // All six vertices get the same color, so the whole quad is drawn in
                            // one color.
                            float[] particleColor = particle.color;
                            if (particleColor != null) {
                                int argb = Color.argb(particleColor[3], particleColor[0], particleColor[1], particleColor[2]);
                                int[] colors = this.colors;
                                int colorBase = index * 6;
                                colors[colorBase] = argb;
                                colors[colorBase + 1] = argb;
                                colors[colorBase + 2] = argb;
                                colors[colorBase + 3] = argb;
                                colors[colorBase + 4] = argb;
                                colors[colorBase + 5] = argb;
                            }
                        }
                    }
                    particle = particle.next;
                    index = nextIndex;
                }
            }
        }

        // Set even when no particles are live, so the next delta starts from this call.
        this.lastUpdate = currentTime;
    }
}
