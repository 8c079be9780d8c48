package app.anim;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Matrix;
import android.util.Property;
import android.widget.ImageView;

import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton;

import fab.ButtonStrategy;

import mathutil.Interpolation;

/**
 * One Property class covering three targets, chosen by type: 0 a FloatHolder value, 1 a button
 * label opacity, 2 an ImageView matrix.
 */
public final class PropertyAdapter extends Property {
    /** The type. */
    public final int type;
public final Object target;

public PropertyAdapter() {
super(Matrix.class, "imageMatrixProperty");
type = 2;
target = new Matrix();
}

public PropertyAdapter(final FloatHolder floatHolder) {
super(Float.class, "FloatValueHolder");
type = 0;
target = floatHolder;
}

public PropertyAdapter(final ButtonStrategy strategy) {
super(Float.class, "LABEL_OPACITY_PROPERTY");
type = 1;
target = strategy;
}

@Override
public Object get(final Object object) {
switch (type) {
case 0: {
return ((FloatHolder) this.target).value;
}
case 1: {
final ExtendedFloatingActionButton extendedFloatingActionButton = (ExtendedFloatingActionButton) object;
// The base alpha is the label color's alpha for the current drawable state, falling back to the
// default color.
final int alpha = Color.alpha(extendedFloatingActionButton.G.getColorForState(extendedFloatingActionButton.getDrawableState(), ((ButtonStrategy) this.target).button.G.getDefaultColor()));
// Opacity is the text alpha over the base alpha, e.g. 128/255 over 255/255 gives about 0.5. A base
// alpha of 0 divides by zero.
return Interpolation.lerp(0.0f, 1.0f, Color.alpha(extendedFloatingActionButton.getCurrentTextColor()) / 255.0f / alpha);
}
default: {
final ImageView imageView = (ImageView) object;
final Matrix matrix = (Matrix) this.target;
// Returns one reused Matrix, so a caller keeping it sees it change on the next get.
matrix.set(imageView.getImageMatrix());
return matrix;
}
}
}

@Override
public void set(final Object object, final Object value) {
switch (type) {
case 0: {
((FloatHolder) this.target).value = (float) value;
return;
}
case 1: {
final ExtendedFloatingActionButton extendedFloatingActionButton = (ExtendedFloatingActionButton) object;
final Float floatValue = (Float) value;
final int colorForState = extendedFloatingActionButton.G.getColorForState(extendedFloatingActionButton.getDrawableState(), ((ButtonStrategy) this.target).button.G.getDefaultColor());
// Scales the state color's alpha by the fraction, e.g. 0.5 on alpha 255 gives 127, and keeps its
// RGB.
final int argb = Color.argb((int) (Interpolation.lerp(0.0f, Color.alpha(colorForState) / 255.0f, floatValue.floatValue()) * 255.0f), Color.red(colorForState), Color.green(colorForState), Color.blue(colorForState));
final ColorStateList valueOf = ColorStateList.valueOf(argb);
// At full opacity the original state list is restored so per-state colors work again, instead of
// keeping a single flat color.
if (floatValue.floatValue() == 1.0f) {
extendedFloatingActionButton.g(extendedFloatingActionButton.G);
} else {
extendedFloatingActionButton.g(valueOf);
}
return;
}
default: {
final ImageView imageView = (ImageView) object;
final Matrix matrix = (Matrix) value;
imageView.setImageMatrix(matrix);
return;
}
}
}
}
