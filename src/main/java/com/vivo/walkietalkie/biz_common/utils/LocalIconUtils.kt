/*
 * Supplies the app's launcher icon and its theme icons, including darkened variants made by
 * running a drawable through a GPU runtime shader. init stores an application context, which
 * getContext hands to the lazily built Icon properties; reading any of them before init (or before
 * getThemeIcon, which calls init when needed) throws IllegalStateException. getThemeIcon maps a
 * system setting and the dark-mode flag to one of six cached icons. Dark variants flow drawable →
 * drawableToBitmap → applyRenderEffectToBitmap → Icon, falling back to the plain resource icon
 * when no bitmap is produced.
 */
package com.vivo.walkietalkie.biz_common.utils

import android.content.Context
import android.content.pm.ApplicationInfo
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.HardwareRenderer
import android.graphics.PixelFormat
import android.graphics.RenderEffect
import android.graphics.RenderNode
import android.graphics.RuntimeShader
import android.graphics.drawable.Drawable
import android.graphics.drawable.Icon
import android.hardware.HardwareBuffer
import android.media.ImageReader
import android.provider.Settings
import com.torviria.core.utils.WidgetLog
import com.vivo.libbase.log.LogUtils
import com.vivo.walkietalkie.biz_common.R
import icons.IconDrawableUtils
import app.util2.ReflectUtils

object LocalIconUtils {
    private const val TAG = "LocalIconUtils"
    private const val DARK_ICON_TAG = "VDarkIconUtils"
    /**
     * AGSL source: blends each texel with a black overlay of alpha 0.14 and multiplies output
     * alpha by a smoothstep mask centred on alpha 0.1, so near-transparent fringe pixels fade to
     * zero; u_resolution must be set to the bitmap size before each use.
     */
    private const val DARK_ICON_SHADER =
        "uniform float2 u_resolution;\nuniform shader u_texture0;\n\nhalf4 main(float2 fragCoord) {\n    float2 uv = fragCoord / u_resolution;\n    float2 st = (2.0 * uv - 1.0) * float2(u_resolution.x / u_resolution.y, 1.0);\n\n    half4 texture0 = u_texture0.eval(fragCoord);\n    half4 color = half4(0.0, 0.0, 0.0, 0.14);\n\n    float edgeSoftness = 0.05;\n    float alphaThreshold = 0.1;\n    half alphaMask = smoothstep(\n        alphaThreshold - edgeSoftness,\n        alphaThreshold + edgeSoftness,\n        texture0.a\n    );\n\n    half4 blendedColor = color * texture0 + color * (1.0 - texture0.a) + texture0 * (1.0 - color.a);\n    return half4(blendedColor.rgb, texture0.a * alphaMask);\n}"

    /**
     * Null until init or getThemeIcon runs; only the application context is kept, so the singleton
     * does not hold an Activity.
     */
    private var context: Context? = null
    val iconSimple = R.drawable.ic_app_simple
    val iconExquisite = R.drawable.ic_app_exquisite
    val iconTexture = R.drawable.ic_app_texture

    // Shared shader that darkens the icon, created once on first use
    private val darkIconShader by lazy {
        RuntimeShader(DARK_ICON_SHADER)
    }

    /**
     * Each plain icon is created on first read and cached for the life of the object.
     */
    val mIconSimple by lazy {
        Icon.createWithResource(getContext(), iconSimple)
    }

    val mIconExquisite by lazy {
        Icon.createWithResource(getContext(), iconExquisite)
    }

    val mIconTexture by lazy {
        Icon.createWithResource(getContext(), iconTexture)
    }

    /**
     * Dark icons do the GPU render once, on first read, so that first access is the costly one.
     */
    val mIconSimpleDarken by lazy {
        createDarkIcon(iconSimple)
    }

    val mIconExquisiteDarken by lazy {
        createDarkIcon(iconExquisite)
    }

    val mIconTextureDarken by lazy {
        createDarkIcon(iconTexture)
    }

    /**
     * Calling again replaces the stored context.
     */
    fun init(context: Context) {
        this.context = context.applicationContext
    }

    fun getContext(): Context {
        return context ?: throw IllegalStateException(
            "LocalIconUtils.init() must be called before use."
        )
    }

    /**
     * Looks up the hard-coded package's ApplicationInfo and wraps its icon with IconDrawableUtils;
     * a missing package or a NullPointerException from the wrapping both fall back to the bundled
     * about-screen drawable.
     */
    fun getAppIcon(context: Context): Drawable {
        val packageManager = context.packageManager
        var appInfo: ApplicationInfo? = null
        try {
            appInfo = packageManager.getApplicationInfo(
                "com.vivo.walkietalkie",
                PackageManager.GET_META_DATA
            )
        } catch (e: PackageManager.NameNotFoundException) {
            LogUtils.e(TAG, "get appInfo error: ${e.message}")
        }
        val launcherIcon = if (appInfo != null) {
            try {
                IconDrawableUtils.createIconDrawable(context, packageManager.getApplicationIcon(appInfo))
            } catch (e: NullPointerException) {
                LogUtils.e(TAG, "getLauncherAppIcon createIconDrawable error: ${e.message}")
                null
            }
        } else {
            null
        }
        // The !! throws if the fallback resource also resolves to null.
        return launcherIcon ?: context.getDrawable(R.drawable.app_icon_for_about)!!
    }

    fun getThemeIcon(context: Context): Icon {
        // Lets getThemeIcon be the first call into this object; once a context is stored, later
        // arguments are not stored.
        if (LocalIconUtils.context == null) {
            init(context)
        }

        // Missing setting defaults to 2, which falls to the else branch (simple style); e.g. a
        // value of 8 gives iconId 3 and so the texture icon.
        val iconsStyle = Settings.System.getInt(
            context.contentResolver,
            "theme_icons_style_explore", 2
        )
        val iconId = when (iconsStyle) {
            1, 3 -> 1 // 精致
            7, 8 -> 3 // 质感
            else -> 0 // 简约
        }
        // Dark mode is checked against the stored application context, not the argument.
        val isNight = ReflectUtils.isDarkModeEnabled(LocalIconUtils.context)
        val icon = when (iconId) {
            1 -> {
                if (isNight) {
                    mIconExquisiteDarken
                } else {
                    mIconExquisite
                }
            }
            3 -> {
                if (isNight) {
                    mIconTextureDarken
                } else {
                    mIconTexture
                }
            }

            else -> {
                if (isNight) {
                    mIconSimpleDarken
                } else {
                    mIconSimple
                }
            }
        }
        return icon
    }


    /**
     * A null drawable returns the plain resource icon; a render failure inside
     * applyRenderEffectToBitmap still yields a bitmap, but an undarkened one.
     */
    fun createDarkIcon(iconRes: Int): Icon {
        val drawable = getContext().getDrawable(iconRes)
        if (drawable == null) {
            return Icon.createWithResource(getContext(), iconRes)
        }
        // Null for drawables with no positive intrinsic size, which makes
        // applyRenderEffectToBitmap return null and selects the resource fallback.
        val bitmap = drawableToBitmap(drawable)
        val bitmapAfterRenderEffect = applyRenderEffectToBitmap(bitmap)
        return if (bitmapAfterRenderEffect != null) {
            Icon.createWithBitmap(bitmapAfterRenderEffect)
        } else {
            Icon.createWithResource(getContext(), iconRes)
        }
    }

    /**
     * Returns null for a missing or recycled bitmap, and the original bitmap when rendering fails.
     */
    private fun applyRenderEffectToBitmap(bitmap: Bitmap?): Bitmap? {
        WidgetLog.d(DARK_ICON_TAG, "applyRenderEffectToBitmap start ,bitmap: $bitmap")
        if (bitmap == null || bitmap.isRecycled) {
            WidgetLog.d(DARK_ICON_TAG, "applyRenderEffectToBitmap bitmap null")
            return null
        }
        // One shader instance is shared, so its resolution uniform is reset here on every call;
        // e.g. a 192×144 bitmap sets u_resolution to (192, 144), which the shader uses to
        // normalise fragCoord.
        val runtimeShader = darkIconShader
        runtimeShader.setFloatUniform(
            "u_resolution",
            bitmap.width.toFloat(),
            bitmap.height.toFloat()
        )

        val renderEffect = RenderEffect.createRuntimeShaderEffect(runtimeShader, "u_texture0")
        var imageReader: ImageReader? = null
        var hardwareRenderer: HardwareRenderer? = null

        try {
            // One RGBA image, sized like the bitmap and usable both as a GPU render target and as
            // a sampled texture, so the node below covers it 1:1.
            imageReader = ImageReader.newInstance(
                bitmap.width,
                bitmap.height,
                PixelFormat.RGBA_8888,
                1,
                HardwareBuffer.USAGE_GPU_SAMPLED_IMAGE or HardwareBuffer.USAGE_GPU_COLOR_OUTPUT
            )
            hardwareRenderer = HardwareRenderer()
            val renderNode = RenderNode("RenderEffect")

            // The renderer draws into the reader's surface, and the root node carries the effect,
            // so everything recorded into it passes through the shader.
            hardwareRenderer.setSurface(imageReader.surface)
            hardwareRenderer.setContentRoot(renderNode)

            val width = imageReader.width
            val height = imageReader.height
            renderNode.setPosition(0, 0, width, height)
            renderNode.setRenderEffect(renderEffect)

            val recordingCanvas = renderNode.beginRecording()
            recordingCanvas.drawBitmap(bitmap, 0f, 0f, null)
            renderNode.endRecording()

            // Waiting for present blocks until the frame reaches the surface, so acquireNextImage
            // has an image to return.
            hardwareRenderer.createRenderRequest()
                .setWaitForPresent(true)
                .syncAndDraw()

            // From here every failure path returns the original bitmap, undarkened, rather than
            // null.
            val image = imageReader.acquireNextImage() ?: run {
                WidgetLog.d(DARK_ICON_TAG, "applyRenderEffectToBitmap Failed to acquire image")
                return bitmap
            }

            val hardwareBuffer = image.hardwareBuffer ?: run {
                WidgetLog.d(DARK_ICON_TAG, "applyRenderEffectToBitmap Failed to get hardware buffer")
                image.close()
                return bitmap
            }

            // The result is hardware-backed, so its pixels cannot be read on the CPU without a
            // copy.
            val resultBitmap =
                Bitmap.wrapHardwareBuffer(hardwareBuffer, null) ?: run {
                    WidgetLog.d(
                        DARK_ICON_TAG,
                        "applyRenderEffectToBitmap Failed to create bitmap from hardware buffer"
                    )
                    hardwareBuffer.close()
                    image.close()
                    return bitmap
                }

            hardwareBuffer.close()
            image.close()
            WidgetLog.d(DARK_ICON_TAG, "applyRenderEffectToBitmap end , result : $resultBitmap")
            return resultBitmap
        } catch (e: Exception) {
            WidgetLog.logError(e, DARK_ICON_TAG, "Error applying render effect")
            return bitmap
        } finally {
            imageReader?.close()
            hardwareRenderer?.destroy()
        }

    }


    /**
     * Rasterises at intrinsic size into a new ARGB_8888 bitmap.
     */
    fun drawableToBitmap(drawable: Drawable): Bitmap? {
        val width = drawable.intrinsicWidth
        val height = drawable.intrinsicHeight
        if (width <= 0 || height <= 0) {
            return null
        }

        val wrappedDrawable = drawable.mutate()

        val result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(result)
        ReflectUtils.setCanvasNightMode(canvas)
        // Saves the current bounds, draws at full intrinsic size, then restores them so the
        // caller's drawable keeps its layout.
        val padding = wrappedDrawable.copyBounds()
        wrappedDrawable.setBounds(0, 0, width, height)
        wrappedDrawable.draw(canvas)
        wrappedDrawable.bounds = padding

        return result
    }

}
