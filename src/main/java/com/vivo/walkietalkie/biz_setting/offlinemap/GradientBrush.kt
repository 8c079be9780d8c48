/*
 * Does two things. parse turns a flat run of numbers from a JsonReader into a GradientColor. The
 * numbers come in groups of four (position, red, green, blue, each in 0..1), one group per color
 * stop, and may be followed by (position, alpha) pairs. When alpha pairs are present, color and
 * alpha positions are merged and each merged position gets one interpolated ARGB color. The
 * progress field is shared: parse treats it as the color stop count, while createOutline treats it
 * as a percentage of the width.
 */
package com.vivo.walkietalkie.biz_setting.offlinemap

import android.graphics.Color
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Outline
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.LayoutDirection
import com.airbnb.lottie.parser.moshi.JsonReader
import com.vivo.libbase.log.LogUtils
import com.airbnb.lottie.model.content.GradientColor
import com.airbnb.lottie.utils.MiscUtils
import java.util.Arrays

/**
 * Parses gradient color stops and draws the download progress outline.
 */
class GradientBrush @JvmOverloads constructor(var progress: Int = 0) : Shape {

    fun parse(reader: JsonReader, scale: Float): GradientColor {
        val points = mutableListOf<Float>()

        // The values may be wrapped in an array or read from the reader's current position, so
        // isArray is checked again after reading to close the array only when one was opened.
        val isArray = reader.peek() == JsonReader.Token.BEGIN_ARRAY
        if (isArray) {
            reader.beginArray()
        }

        while (reader.hasNext()) {
            points.add(reader.nextDouble().toFloat())
        }
        // A single stop at position 1 is expanded into a pair of stops at 0 and 1.
        if (points.size == 4 && points[0] == 1f) {
            // Example: [1, 0.2, 0.4, 0.6] becomes [0, 0.2, 0.4, 0.6, 1, 0.2, 0.4, 0.6], which is
            // one solid color from 0 to 1.
            points[0] = 0f
            points.add(1f)
            points.add(points[1])
            points.add(points[2])
            points.add(points[3])
            progress = 2
        }
        if (isArray) {
            reader.endArray()
        }
        // A value of -1 means the stop count is taken from the data, e.g. 12 values give 3 color
        // stops.
        if (progress == -1) {
            progress = points.size / 4
        }
        val locations = FloatArray(progress)
        val colors = IntArray(progress)
        var r = 0
        var g = 0
        var b = 0
        // Walks the values in groups of four. r and g are held until the blue value completes the
        // stop, which is then stored as an opaque color. Values past progress * 4 are left for the
        // alpha pass.
        for (i in 0 until progress * 4) {
            val colorIndex = i / 4
            when(i % 4) {
                0 -> {
                    val positionValue = points[i].toDouble()
                    if (colorIndex > 0) {
                        val lastPosition = locations[colorIndex - 1]
                        // A position not above the previous stop gets 0.01 added to its own value,
                        // e.g. previous 0.5 and value 0.5 give 0.51.
                        if (lastPosition >= positionValue) {
                            // Keep the stop positions strictly increasing.
                            locations[colorIndex] = positionValue.toFloat() + 0.01f
                        } else {
                            locations[colorIndex] = positionValue.toFloat()
                        }
                    } else {
                        locations[colorIndex] = positionValue.toFloat()
                    }
                }
                // Channels are scaled from 0..1 to 0..255 and truncated, e.g. 0.5 gives 127.
                1 -> r = (points[i].toDouble() * 255).toInt()
                2 -> g = (points[i].toDouble() * 255).toInt()
                3 -> {
                    b = (points[i].toDouble() * 255).toInt()
                    colors[colorIndex] = Color.argb(255, r, g, b)
                }
            }
        }
        var self = GradientColor(locations, colors)
        // Leftover values are (position, alpha) pairs, e.g. 12 values with two color stops leave 4
        // values, which make 2 alpha stops.
        val alphaStopsCount = (points.size - (progress * 4)) / 2
        if (points.size > progress * 4) {
            val alphaStops = FloatArray(alphaStopsCount)
            val alphaPositions = FloatArray(alphaStopsCount)
            var index = 0
            var i = progress * 4
            while (i < points.size) {
                // The color data fills an even number of values, so even indices in the tail are
                // positions and odd ones are alphas; index advances after each alpha.
                if (i % 2 == 0) {
                    alphaPositions[index] = points[i]
                } else {
                    alphaStops[index] = points[i]
                    index++
                }
                i++
            }

            // Each merged position comes from a color stop or an alpha stop, and each gets its own
            // color below.
            val gradientPositions =
                mergeArrays(self.positions, alphaPositions)

            val gradientColors = IntArray(gradientPositions.size)
            for (i in gradientColors.indices) {
                val offset = gradientPositions[i]

                // Arrays.binarySearch returns the index when the value is found and -(insertion
                // point) - 1 otherwise, so a non-negative color index means the offset lies
                // exactly on a color stop.
                val gradientColorIndex = Arrays.binarySearch(locations, offset)
                val alphaIndex = Arrays.binarySearch(alphaPositions, offset)
                val colorsInt = self.colors
                // This branch is taken when the offset is a color stop and is either absent from
                // the alpha positions or equal to the first one. An offset that matches a later
                // alpha stop goes to the other branch.
                if (gradientColorIndex >= 0 && alphaIndex <= 0) {
                    // Color and alpha stop
                    var color = colorsInt[gradientColorIndex]
                    // With a single alpha stop, or an offset at or before the first alpha
                    // position, the first alpha value is used as is.
                    color = if (alphaStopsCount < 2) {
                        Color.argb(
                            (alphaStops[0]*255).toInt(),
                            Color.red(color),
                            Color.green(color),
                            Color.blue(color)
                        )
                    } else if (offset <= alphaPositions[0]) {
                        Color.argb(
                            (alphaStops[0]*255).toInt(),
                            Color.red(color),
                            Color.green(color),
                            Color.blue(color)
                        )
                    } else run {
                        // Finds the first alpha position at or after the offset, or the last one
                        // if none is. At or past that position its alpha is used; otherwise the
                        // alpha is interpolated from the previous pair. Example: alphas 1 and 0 at
                        // 0.2 and 0.8 with offset 0.5 give fraction 0.5, alpha 0.5, stored as 127.
                        for (j in 1 until alphaStopsCount) {
                            val lastStop = alphaPositions[j]
                            if (lastStop >= offset || j == alphaStopsCount - 1) {
                                val alpha: Float
                                if (lastStop <= offset) {
                                    alpha = alphaStops[j]
                                } else {
                                    val startAlpha = alphaStops[j - 1]
                                    val endAlpha = alphaStops[j]
                                    val endPosition = alphaPositions[j]
                                    val startPosition = alphaPositions[j - 1]
                                    // This local progress shadows the stop count field inside this
                                    // block only.
                                    val progress = (offset - startPosition) / (endPosition - startPosition)
                                    alpha = MiscUtils.lerp(startAlpha, endAlpha, progress)
                                }
                                return@run Color.argb(
                                    (alpha * 255).toInt(),
                                    Color.red(color),
                                    Color.green(color),
                                    Color.blue(color)
                                )
                            }
                        }
                        // Not reached: this block runs only with at least two alpha stops, and the
                        // loop's last pass always returns.
                        throw IllegalArgumentException("Unreachable code.")
                    }
                    gradientColors[i] = color
                } else {
                    // Only alpha stop
                    var correctedAlphaIndex = alphaIndex
                    // A negative search result is turned into its insertion point.
                    if (correctedAlphaIndex < 0) {
                        correctedAlphaIndex = -(correctedAlphaIndex + 1)
                    }
                    val alpha = alphaStops[correctedAlphaIndex]
                    var color = colorsInt[0]
                    // A single color or an offset on the first stop uses the first color as is.
                    color = if (colorsInt.size < 2) {
                        colorsInt[0]
                    } else if (offset == locations[0]) {
                        colorsInt[0]
                    } else run {
                        // Finds the first color stop at or after the offset, or the last one, and
                        // blends each channel linearly between it and the previous stop. Example:
                        // red at 0 and blue at 1 with offset 0.25 give red 191, green 0, blue 63.
                        for (j in 1 until progress) {
                            val lastStop = locations[j]
                            if (lastStop >= offset || j == progress - 1) {
                                val lastStopAlpha = locations[j - 1]
                                val amount = (offset - lastStopAlpha) / (lastStop - lastStopAlpha)
                                val endColor = colorsInt[j]
                                val startColor = colorsInt[j - 1]
                                val startRed = Color.red(startColor)
                                val rValue = (Color.red(endColor) - startRed) * amount + startRed
                                val startGreen = Color.green(startColor)
                                val gValue = (Color.green(endColor) - startGreen) * amount + startGreen
                                val startBlue = Color.blue(startColor)
                                val bValue = amount * (Color.blue(endColor) - startBlue) + startBlue
                                // The alpha here comes from the alpha stop at this offset, not
                                // from the colors.
                                return@run Color.argb(
                                    (alpha * 255).toInt(),
                                    rValue.toInt(),
                                    gValue.toInt(),
                                    bValue.toInt()
                                )
                            }
                        }
                        // Not reached: this block needs at least two colors, so the loop runs and
                        // its last pass returns.
                        throw IllegalArgumentException("Unreachable code.")
                    }
                    gradientColors[i] = color
                }
            }
            // The merged gradient replaces the color-only one. Without alpha pairs, the color-only
            // gradient is returned.
            self = GradientColor(gradientPositions, gradientColors)
        }
        return self
    }

    // Merges two sorted arrays; a value found in both is written once.
    private fun mergeArrays(first: FloatArray?, second: FloatArray): FloatArray {
        // first must be non-null. If either input is empty, the other array itself is returned
        // without a copy.
        if (first!!.isEmpty()) {
            return second
        }
        if (second.isEmpty()) {
            return first
        }

        val mergedLength = first.size + second.size
        var firstIndex = 0
        var secondIndex = 0
        var resultIndex = 0
        var duplicates = 0
        val result = FloatArray(mergedLength)

        // Runs for the full combined length. Once one array runs out, its slot reads as NaN, and
        // since every comparison with NaN is false, the other array's value is taken. After both
        // run out, the remaining slots are filled with NaN and cut off by the final copy.
        while (resultIndex < mergedLength) {
            val firstValue = if (firstIndex < first.size) {
                first[firstIndex]
            } else {
                Float.NaN
            }
            val secondValue = if (secondIndex < second.size) {
                second[secondIndex]
            } else {
                Float.NaN
            }

            if (secondValue.isNaN() || firstValue < secondValue) {
                result[resultIndex] = firstValue
                firstIndex++
            } else if (firstValue.isNaN() || secondValue < firstValue) {
                result[resultIndex] = secondValue
                secondIndex++
            } else {
                result[resultIndex] = firstValue
                firstIndex++
                secondIndex++
                duplicates++
            }

            resultIndex++
        }

        // Example: [0, 1] and [0.5, 1] fill [0, 0.5, 1, NaN] with one duplicate, so [0, 0.5, 1] is
        // returned.
        return if (duplicates == 0) {
            result
        } else {
            Arrays.copyOf(result, mergedLength - duplicates)
        }
    }

    override fun createOutline(size: Size, layoutDirection: LayoutDirection, density: Density): Outline {
        val width = size.width
        val percent = this.progress
        val height = size.height
        // The width is scaled by the progress percentage.
        val realWidth = width * percent / 100

        val realHeight = height
        // Example: a width of 300 with progress 40 gives an outline 120 wide at full height, taken
        // from DownloadCityShapes.progressShape at that size.
        val realSize = Size(realWidth, realHeight)
        val shape = DownloadCityShapes.progressShape
        LogUtils.debug("DownloadCityScreen", "createOutline size : ${size} realSize = ${realSize} process : ${percent} ")
        return shape.createOutline(realSize, layoutDirection, density)
    }
}
