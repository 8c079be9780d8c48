/*
 * Holds the state of one spring simulation: position, velocity, three SpringState slots, and a
 * config that starts as the default. Two debug flags are read once at class load, and each
 * construction increments a static instance counter. isAtRest judges rest from the tension slot
 * and the config.
 */
package spring;

import com.torviria.core.utils.LogUtils;

import java.lang.reflect.Method;
import java.util.concurrent.CopyOnWriteArraySet;

public final class SpringSimulation {
    public static int instanceCount = 0;
    public static final boolean springDebug;
    public static final boolean flingStopDebug;
    public final boolean initialized;
    public double position;
    public double velocity;
    public double targetDistance;
    public double threshold;
    public final SpringState tensionSpring;
    public final SpringState frictionSpring;
    public final SpringState velocitySpring;
    public boolean running;
    public final CopyOnWriteArraySet listeners;
    public SpringState config;
    public int lastStep;

    static {
        flingStopDebug = getSystemProperty("persist.debug.fling_stop_in_single_zero");
        springDebug = getSystemProperty("persist.debug.spring_debug_log");
    }

    /**
     * Calls android.os.SystemProperties.getBoolean through reflection with default false. Any
     * failure, including an absent class, is logged and reads as false.
     */
    public static boolean getSystemProperty(String key) {
        try {
            Method getBooleanMethod = Class.forName("android.os.SystemProperties").getDeclaredMethod("getBoolean", String.class, boolean.class);
            getBooleanMethod.setAccessible(true);
            return ((Boolean) getBooleanMethod.invoke(null, key, false)).booleanValue();
        } catch (Exception e) {
            LogUtils.log("SpringDebug", "[getSystemProperty] string e = " + e.toString());
            return false;
        }
    }

    public SpringSimulation() {
        this.tensionSpring = new SpringState();
        this.frictionSpring = new SpringState();
        this.velocitySpring = new SpringState();
        this.running = true;
        this.listeners = new CopyOnWriteArraySet();
        this.velocity = 0.0d;
        this.targetDistance = 0.0d;
        this.threshold = 0.0d;
        this.lastStep = -100;
        instanceCount++;
        this.initialized = false;
        this.config = SpringState.DEFAULT_CONFIG;
    }

    public final boolean isAtRest() {
        // Rest needs the tension slot's tension within 0.005 of zero, and either position within
        // 0.005 of that slot's friction or a config tension of zero. For example, tension 0.003,
        // position 10.002 and friction 10.0 qualify.
        return Math.abs(this.tensionSpring.tension) <= 0.005d && (Math.abs(this.position - this.tensionSpring.friction) <= 0.005d || this.config.tension == 0.0d);
    }
}
