/*
 * Gives each QoS state an entry timestamp field and a name accessor that returns getName().
 */
package app.audio;

import state.BaseState;

public abstract class QoSBaseState
  extends BaseState
{
  public long stateEnterTime;

  public String stateName()
  {
    return getName();
  }
}
