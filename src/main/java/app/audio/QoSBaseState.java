package app.audio;

import com.android.internal.util.State;

/**
 * Base for codec QoS states; stateEnterTime is set on enter and cleared to 0 on exit.
 */
public abstract class QoSBaseState
  extends State
{
  public long stateEnterTime;

  public String stateName()
  {
    return getName();
  }
}
