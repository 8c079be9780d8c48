/*
 * Keeps the color-plate state for one screen. The constructor writes the real display size and
 * display metric into the shared BallColorShaderManager singleton, then loads the plate, filter
 * and ball trails for the starting id and builds the first ConnectState. changeColorPlate swaps in
 * another id, refreshes trails and filter, reschedules the delayed task on the main-thread
 * handler, and chains a new ConnectState when the point counts match.
 */
package colorshader;

import android.content.Context;
import android.graphics.Point;
import android.os.Handler;
import android.os.Looper;
import android.view.Display;
import android.view.WindowManager;

import app.device.ScreenUtils;
import app.device.SystemUtils;
import app.spring.path.SpringPathGenerator;
import app.spring.path.SpringSample;
import app.worker.TaggedRunnable;

import com.vivo.systemlighteffect.basecolorplate.BallColorShaderManager;
import com.vivo.walkietalkiesdk.bean.ConnectState;

public final class ColorConfig {
    public final float[] brightnessValues;
    public final float[] saturationValues;
    public final float[] rgbValues;
    public final Context context;
    public final BallColorShaderManager colorPlateManager;
    public final Handler handler;
    public int mode = 0;
    public ColorPlateValue colorFilter;
    public SpringSample colorPlate;
    public SpringSample previousColorPlate;
    public int colorPlateId;
    public boolean hdrSupported;
    public ConnectState colorTransition;
    /**
     * This array is filled once by getBalls, and changeColorPlate overwrites its entries in place,
     * so anything holding this array sees the new trails.
     */
    public final SpringPathGenerator[] colorSlots;
    public int displayMetric;
    /**
     * This is the delayed runnable posted for plate 103. It is kept so the next plate change can
     * cancel it before it fires.
     */
    public TaggedRunnable pendingTask = null;
    public float scale = 1.0f;

    public ColorConfig(Context context, int i, float f) {
        Display display = null;
        this.context = context;
        this.colorPlateManager = BallColorShaderManager.getInstance();
        Point point = new Point();
        WindowManager windowManager = (WindowManager) context.getSystemService("window");
        // If the window service or the display is missing, only an error is logged and point stays
        // 0 by 0, so the manager gets a zero screen size.
        if (windowManager == null) {
            SystemUtils.logError("ScreenUtils", "getCurrentDisplay error: WindowManager is null");
        } else {
            display = windowManager.getDefaultDisplay();
        }
        if (display == null) {
            SystemUtils.logError("ScreenUtils", "getRealScreenPoint error: Display is null");
        } else {
            display.getRealSize(point);
        }
        this.colorPlateManager.screenWidth = point.x;
        this.colorPlateManager.screenHeight = point.y;
        this.colorPlateManager.displayMetric = this.displayMetric = ScreenUtils.getDisplayMetric(context);
        this.handler = new Handler(Looper.getMainLooper());
        this.colorPlate = this.colorPlateManager.getColorPlate(i);
        this.colorPlateId = i;
        // The HDR flag is stored here and reused as the third ColorPlateRequest argument in every
        // later changeColorPlate call.
        boolean lightColor = this.hdrSupported = SystemUtils.isHdrSupported();
        this.colorFilter = BallColorShaderManager.getPlateColorFilter(new ColorPlateRequest(this.mode, this.colorPlateId, lightColor));
        this.previousColorPlate = this.colorPlate;
        this.scale = f;
        // Ids 301 and 302 ask getBalls for the set selected by true, and every other id gets the
        // false set; changeColorPlate applies the same test.
        this.colorSlots = this.colorPlateManager.getBalls(i == 301 || i == 302);
        SpringPathGenerator[] ballTrails = this.colorSlots;
        // The first ConnectState has a null predecessor and seed 0, while later ones get -1 or a
        // clock-based seed.
        this.colorTransition = new ConnectState(this, null, this.colorPlate, ballTrails, 0);
        this.brightnessValues = new float[24];
        this.saturationValues = new float[24];
        this.rgbValues = new float[3];
    }

    public final void changeColorPlate(int id, boolean z) {
        SystemUtils.logDebug("BallColorShaderHelper", "[changeColorPlate]colorPlateId=" + id + ", isAnim=" + z);
        this.previousColorPlate = this.colorPlate;
        boolean z2 = id == 301 || id == 302;
        SpringPathGenerator[] newBallTrails = this.colorPlateManager.getBalls(z2);
        // At most the shorter length is copied, so a longer new set is truncated and a shorter one
        // leaves the old tail entries in place.
        System.arraycopy(newBallTrails, 0, this.colorSlots, 0, Math.min(newBallTrails.length, this.colorSlots.length));
        BallColorShaderManager bgManager = this.colorPlateManager;
        SpringSample newColorPlate = bgManager.getColorPlate(id);
        this.colorPlateId = id;
        this.colorFilter = BallColorShaderManager.getPlateColorFilter(new ColorPlateRequest(this.mode, id, this.hdrSupported));

        // Any task still waiting from the previous change is removed first, so at most one delayed
        // task is pending at a time.
        if (this.pendingTask != null) {
            this.handler.removeCallbacks(this.pendingTask);
            this.pendingTask = null;
        }
        if (id == 103) {
            this.pendingTask = new TaggedRunnable(3, this);
            this.handler.postDelayed(this.pendingTask, 2000L);
        }

        // A plate with a different point count cannot be animated into
        if (this.previousColorPlate.points.length != newColorPlate.points.length) {
            // When animating, the mismatch is only logged and the current plate and transition are
            // kept. Without animation the plate is swapped, but no new transition is built.
            if (z) {
                SystemUtils.logWarning("BallColorShaderHelper", "changeColorPlate but color plate size is not match so change error!");
            } else {
                this.colorPlate = newColorPlate;
            }
        } else {
            this.colorPlate = newColorPlate;
            int randomSeed = -1;
            // Without animation the seed is -1. With animation it is the clock in milliseconds
            // modulo 200000, so 1000123456 gives 123456, always within 0..199999.
            if (z) {
                BallColorShaderManager.getInstance();
                randomSeed = (int) (System.currentTimeMillis() % 200000);
            }
            this.colorTransition = new ConnectState(this, this.colorTransition, newColorPlate, this.colorSlots, randomSeed);
        }
    }
}
