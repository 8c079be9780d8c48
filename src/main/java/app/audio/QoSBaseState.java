package app.audio;

import app.ui.text.SystemPropertyUtils;

/**
 * Base for codec QoS states; stateEnterTime is set on enter and cleared to 0 on exit.
 */
public abstract class QoSBaseState
  extends SystemPropertyUtils
{
  public long stateEnterTime;
}
