package app.anim;

import android.util.Property;

/**
 * The Property of a FloatHolder's value, through which a SpringAnimation sets it. (The merged
 * build shared this class with Material's label-opacity and image-matrix properties; Material
 * keeps its own.)
 */
public final class PropertyAdapter extends Property<Object, Float> {
public final Object target;

public PropertyAdapter(final FloatHolder floatHolder) {
super(Float.class, "FloatValueHolder");
target = floatHolder;
}

@Override
public Float get(final Object object) {
return ((FloatHolder) this.target).value;
}

@Override
public void set(final Object object, final Float value) {
((FloatHolder) this.target).value = (float) value;
}
}
