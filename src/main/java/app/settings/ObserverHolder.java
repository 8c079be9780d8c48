/*
 * Holds one shared UserExperienceObserver, created when this class is first initialized.
 */
package app.settings;

public abstract class ObserverHolder
{
    public static final UserExperienceObserver observer = new UserExperienceObserver();
}
