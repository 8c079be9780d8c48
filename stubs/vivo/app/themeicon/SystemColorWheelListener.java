// Stand-in for the maker's framework class vivo.app.themeicon.SystemColorWheelListener (the system
// colour-wheel callback); the real one comes with the maker's ROM.
package vivo.app.themeicon;

public abstract class SystemColorWheelListener {
    /** mode 0: the colour wheel is off; otherwise colors holds the system palette. */
    public abstract void onSystemColorWheelChanged(int mode, int[] colors);
}
