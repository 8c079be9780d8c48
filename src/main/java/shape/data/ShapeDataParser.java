/*
 * Turns one shape object from a JSON stream, optionally wrapped in an array, into a start point, a
 * closed flag and cubic curves. Keys are matched by index through shapeKeys and point lists are
 * read with the given scale. Each curve joins consecutive vertices, and a closed shape gets one
 * extra curve back to the start.
 */
package shape.data;

import android.graphics.PointF;

import com.airbnb.lottie.parser.moshi.JsonReader;
import com.airbnb.lottie.parser.moshi.JsonReader$Token;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class ShapeDataParser implements ValueParser {
  public static final ShapeDataParser instance = new ShapeDataParser();
  public static final com.vivo.walkietalkie.biz_common.data.MultiTaskHelper shapeKeys = com.vivo.walkietalkie.biz_common.data.MultiTaskHelper.fromStrings("c", "v", "i", "o");

  @Override
  public Object parse(JsonReader reader, float scale) {
    // The shape data may be wrapped in an array.
    boolean arrayWrapper = reader.peek() == JsonReader$Token.BEGIN_ARRAY;
    if (arrayWrapper) {
      reader.beginArray();
    }

    List<model.CubicCurveData> curves = null;
    PointF initialPoint = null;
    boolean closed = false;

    List<PointF> pointsArray = null;
    List<PointF> inTangents = null;
    List<PointF> outTangents = null;

    reader.beginObject();
    while (reader.hasNext()) {
      // selectName returns the position of the matched key in shapeKeys, so the case numbers must
      // follow that order. Unknown keys are skipped together with their values.
      switch (reader.selectName(shapeKeys)) {
        case 0:
          closed = reader.nextBoolean();
          break;
        case 1:
          pointsArray = FastScrollController.parsePoints(reader, scale);
          break;
        case 2:
          inTangents = FastScrollController.parsePoints(reader, scale);
          break;
        case 3:
          outTangents = FastScrollController.parsePoints(reader, scale);
          break;
        default:
          reader.skipName();
          reader.skipValue();
      }
    }
    reader.endObject();
    if (arrayWrapper) {
      reader.endArray();
    }

    // All three lists are required, even for an empty shape.
    if (pointsArray == null || inTangents == null || outTangents == null) {
      throw new IllegalArgumentException("Shape data was missing information.");
    }

    // An empty vertex list yields an open shape with an origin start point and no curves, whatever
    // the c flag said.
    if (pointsArray.isEmpty()) {
      return new content.ShapeData(new PointF(), false, Collections.emptyList());
    }
    int length = pointsArray.size();
    initialPoint = pointsArray.get(0);
    curves = new ArrayList<>(length);
    // Curve i ends at vertex i. Its first control point is built from vertex i-1 and that vertex's
    // out-tangent, its second from vertex i and its in-tangent. Both tangent lists need at least
    // as many entries as there are vertices.
    for (int i = 1; i < length; i++) {
      PointF vertex = pointsArray.get(i);
      PointF previousVertex = pointsArray.get(i - 1);
      PointF cp1 = outTangents.get(i - 1);
      PointF cp2 = inTangents.get(i);
      PointF shapeCp1 = utils.MiscUtils.addPoints(previousVertex, cp1);
      PointF shapeCp2 = utils.MiscUtils.addPoints(vertex, cp2);
      curves.add(new model.CubicCurveData(shapeCp1, shapeCp2, vertex));
    }
    // Closing adds a curve from the last vertex back to vertex 0, so 3 vertices give 3 curves
    // instead of 2.
    if (closed) {
      PointF vertex = pointsArray.get(0);
      PointF previousVertex = pointsArray.get(length - 1);
      PointF cp1 = outTangents.get(length - 1);
      PointF cp2 = inTangents.get(0);
      PointF shapeCp1 = utils.MiscUtils.addPoints(previousVertex, cp1);
      PointF shapeCp2 = utils.MiscUtils.addPoints(vertex, cp2);
      curves.add(new model.CubicCurveData(shapeCp1, shapeCp2, vertex));
    }
    return new content.ShapeData(initialPoint, closed, curves);
  }
}
