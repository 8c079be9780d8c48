package app.reflect3;

// Marker interface (no methods)
public interface Marker {
}
