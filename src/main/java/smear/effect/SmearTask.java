/*
 * Runs one of two path jobs for a SmearView. Mode 0 samples the smear path every 2 px and asks a
 * native contour routine, found by reflection, for its outer outline. It then smooths that outline
 * into a closed curve and offsets it sideways by 6 dp into the renderer's shapePath. Finally it
 * paints a mask whose alpha rises with distance and sets it as the shader's pathMap input. Any
 * other mode samples only the newly added stretch of the smear path into TrailPoints and refreshes
 * the trail in SmearState. The renderer's setSize must have run before mode 0, because mode 0
 * writes into the mask buffer.
 */
package smear.effect;

import android.graphics.BitmapShader;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.Shader;

import app.device.ScreenUtils;
import app.device.SystemUtils;
import com.vivo.systemlighteffect.smear.SmearView;

import java.lang.reflect.Method;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class SmearTask implements Runnable {
    public final int mode;
    public final SmearView smearView;

    public SmearTask(SmearView smearView, int mode) {
        this.mode = mode;
        this.smearView = smearView;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 0 -> {
                SmearView smearView = this.smearView;
                // 获取涂抹路径
                Path path = smearView.smearPath;
                int width = smearView.viewWidth;
                int height = smearView.viewHeight;
                // forceClosed is false, so the length covers only the drawn path.
                PathMeasure measure = new PathMeasure(path, false);
                ArrayList<Point> pathPoint = new ArrayList<>();
                float[] pos = new float[2];
                float distance = 0;
                float totalLength = measure.getLength();
                int step = 2;
                // Coordinates are truncated to integers; a path of length 9 gives samples at 0, 2,
                // 4, 6 and 8.
                while (distance <= totalLength) {
                    if (measure.getPosTan(distance, pos, null)) {
                        pathPoint.add(new Point((int)pos[0], (int)pos[1]));
                    }
                    distance += step;
                }
                // 定义一个空的 outerPoints 列表
                List<Point> outerPoints = new ArrayList<>();
                // If the class or method is missing, or the call throws, the exception is logged
                // and outerPoints stays empty, so the outline path ends up empty.
                try {
                    Class<?> cls = Class.forName("com.vivo.livetextimageprocess.ImageProcessJni");
                    Method method = cls.getMethod("getOuterContour", List.class, int.class, int.class, float.class, float.class, float.class);
                    // Passes the sampled points, the view size and three numeric settings; only a
                    // List result replaces the empty default.
                    Object invoke = method.invoke(null, pathPoint, width, height, 0f, 10f, 3000f);
                    if (invoke instanceof List<?>) {
                        outerPoints = (List<Point>) invoke;
                    }
                } catch (Exception e) {
                    SystemUtils.logException("SmearView", "getOuterContour not found",e);
                }
                SystemUtils.logInfo("SmearView","outerPoints size:" + outerPoints.size());
                Path outlinePath = new Path();
                // 使用贝塞尔曲线生成平滑路径
                if (outerPoints.size() >= 3) {
                    // 移动到第一个点
                    outlinePath.moveTo(outerPoints.get(0).x, outerPoints.get(0).y);

                    // 使用二次贝塞尔曲线连接各点
                    for (int i = 1; i < outerPoints.size() - 1; i += 2) {
                        // 计算控制点和结束点
                        float controlX = outerPoints.get(i).x;
                        float controlY = outerPoints.get(i).y;
                        float endX = (outerPoints.get(i).x + outerPoints.get(i + 1).x) / 2f;
                        float endY = (outerPoints.get(i).y + outerPoints.get(i + 1).y) / 2f;
                        outlinePath.quadTo(controlX, controlY, endX, endY);
                    }

                    // 连接最后一个点到第一个点
                    outlinePath.quadTo(
                            outerPoints.get(outerPoints.size() - 1).x,
                            outerPoints.get(outerPoints.size() - 1).y,
                            outerPoints.get(0).x,
                            outerPoints.get(0).y
                    );
                } else {
                    // 点太少，直接连线
                    for (Point point : outerPoints) {
                        outlinePath.lineTo(point.x, point.y);
                    }
                }
                // The view and the renderer share this same Path object.
                smearView.outlinePath = outlinePath;

                SmearRenderer renderer = smearView.outlineRenderer;
                float[] distancePos = new float[2];

                float currentLength = 0;
                float[] tan = new float[2];

                PathMeasure measure2 = new PathMeasure(outlinePath, false);
                Path shapePath = renderer.shapePath;
                // 构建路径
                shapePath.reset();
                final float step2 = 2;
                float length2 = measure2.getLength();
                boolean isFirstPoint = true;

                while (currentLength <= length2) {

                    // PathMeasure fills tan with a unit tangent, so dividing the normal by its
                    // length keeps the offset at offsetDistance.
                    measure2.getPosTan(currentLength, distancePos, tan);
                    // 获取切线向量
                    float tx = tan[0];
                    float ty = tan[1];
                    // 计算法线向量（旋转90度）
                    float nx = -ty;
                    float ny = tx;
                    // 归一化法线向量
                    float length = (float) Math.sqrt(nx * nx + ny * ny);
                    // 定义偏移距离
                    float offsetDistance = ScreenUtils.dipToPx(renderer.context, 6);
                    // 计算偏移后的坐标
                    float offsetX = distancePos[0] + nx / length * offsetDistance;
                    float offsetY = distancePos[1] + ny / length * offsetDistance;

                    // 添加到路径，第一个点使用moveTo
                    if (isFirstPoint) {
                        shapePath.moveTo(offsetX, offsetY);
                        isFirstPoint = false;
                    } else {
                        shapePath.lineTo(offsetX, offsetY);
                    }

                    currentLength += step2;
                }

                // Publishing pathOutline lets SmearRenderer.draw stop returning early.
                renderer.pathOutline = outlinePath;
                // 生成路径映射
                MaskBuffer buffer = renderer.maskBuffer;
                // Cleared before each rebuild so stamps from an earlier outline do not remain.
                Arrays.fill(buffer.maskBytes, (byte) 0);  // 清空缓冲区
                // 填充遮罩缓冲区
                PathMeasure pathMeasure = buffer.pathMeasure;
                pathMeasure.setPath(shapePath, false);
                float length = pathMeasure.getLength();
                float[] posX = new float[2];
                float distance2 = 0;
                while (distance2 <= length) {
                    // Alpha rises with distance along the offset path and never goes below 0.01;
                    // e.g. on a 400 px path, distance 100 gives rate 0.25 and alpha 63, and
                    // distance 0 gives alpha 2.
                    float rate = Math.min(1f, distance2 / length);
                    rate = Math.max(0.01f, rate); // 确保不为 0
                    int alpha = (int) (rate * 255);  // 0.0 到 1.0 映射到 0-255
                    if (pathMeasure.getPosTan(distance2, posX, null)) {
                        int i = (int) (posX[0] * 1f);
                        int j = (int) (posX[1] * 1f);

                        // Clamps the stamp's square to the mask so indexes stay inside maskBytes;
                        // e.g. x 5 with radius 30 gives minX 0.
                        int minX = Math.max(0, (int) (i - buffer.blurRadius));
                        int maxX = Math.min(buffer.maskWidth - 1, (int) (i + buffer.blurRadius));
                        int minY = Math.max(0, (int) (j - buffer.blurRadius));
                        int maxY = Math.min(buffer.maskHeight - 1, (int) (j + buffer.blurRadius));

                        // 只处理圆形范围内的像素
                        for (int y = minY; y <= maxY; y++) {
                            for (int x = minX; x <= maxX; x++) {
                                float dx = x - posX[0];
                                float dy = y - posX[1];
                                float distanceSquared = dx * dx + dy * dy;

                                // Only pixels inside the circle are written, and later stamps
                                // overwrite earlier ones, so where stamps overlap the higher alpha
                                // from further along the path wins.
                                if (distanceSquared <= buffer.blurRadius * buffer.blurRadius) {
                                    int idx = y * buffer.maskWidth + x;
                                    buffer.maskBytes[idx] = (byte) alpha;
                                }
                            }
                        }
                    }
                    distance2 += step2;
                }

                // 将遮罩数据写入位图
                buffer.maskBitmap.copyPixelsFromBuffer(ByteBuffer.wrap(buffer.maskBytes));
                // 创建位图着色器并设为 pathMap
                BitmapShader bitmapShader = new BitmapShader(buffer.maskBitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);

                // The shader reads the mask through its pathMap input.
                renderer.shader.setInputShader("pathMap", bitmapShader);
            }
            default -> {
                SmearView smearView = this.smearView;
                System.currentTimeMillis();
                // While the view draws only its background path, no trail is sampled.
                if (smearView.onlyBgPath) {
                    return;
                }
                Path path = smearView.smearPath;
                float smearType = smearView.smearType;
                SmearState state = smearView.smearState;
                // 更新拖尾路径
                synchronized (path) {
                    if (path.isEmpty()) {
                        return;
                    }
                    state.measure.setPath(path, false);
                }
                float totalLength;
                float currentLength;
                float stepLength;
                // If the path has not grown past the length already sampled, only expired samples
                // are dropped.
                if (state.measure.getLength() <= state.totalLength) {
                    // 路径没有增长，只刷新拖尾
                    state.updateTrail();
                    return;
                }
                float[] pointArray = new float[2];
                state.pointQueue.clear();
                totalLength = state.measure.getLength();
                currentLength = state.totalLength;
                // 将路径转换为点集合
                stepLength = smearType;

                while (currentLength <= totalLength) {
                    state.measure.getPosTan(currentLength, pointArray, null);
                    int startOffset = (int) pointArray[0];
                    int mY = (int) pointArray[1];

                    PointF point = new PointF((float) startOffset, (float) mY);
                    // Each point goes into two separate TrailPoints that share one PointF:
                    // pointQueue keeps this run's points, and samples keeps them until they
                    // expire.
                    state.pointQueue.add(new TrailPoint(point, System.currentTimeMillis(), currentLength));
                    //添加到排队
                    state.samples.add(new TrailPoint(point, System.currentTimeMillis(), currentLength));
                    currentLength += stepLength;
                }
                // 更新累计长度
                state.totalLength = totalLength;
                // 更新拖尾渲染
                Object lock;
                lock = state.lock;

                // Copies the path into the state's own Path and republishes the trail together
                // while state.lock is held.
                synchronized (lock) {
                    state.path.set(path);
                    state.updateTrail();
                }
            }
        }
    }
}
