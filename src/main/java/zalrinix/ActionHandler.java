/*
 * Receives updated top and bottom blur percentages from the scroll calculators.
 */
package zalrinix;

public interface ActionHandler {
    void onTopPercentChanged(float percent);

    void onBottomPercentChanged(float percent);
}
