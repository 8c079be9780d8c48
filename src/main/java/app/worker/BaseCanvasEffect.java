/*
 * Base for views that run grouped animations. Items are registered under integer group ids in a
 * MultiPurposeCallback. The play and stop calls post tasks to the dispatcher handler held by that
 * object, so the work runs when the handler processes those tasks rather than during the call.
 */
package app.worker;

import android.content.Context;

import androidx.activity.m;

import app.lighteffect.AnimationDispatcher;
import app.lighteffect.AnimationGroup;
import app.lighteffect.AnimationGroupTask;
import app.lighteffect.AnimationItem;
import graphics.effect.RenderView;
import util.LogFormatter;

import com.vivo.walkietalkie.biz_common.data.MultiPurposeCallback;

import java.util.HashMap;

public abstract class BaseCanvasEffect extends RenderView
{
  public boolean started = false;
  public int lastGroupId = -1;
  public final MultiPurposeCallback effectGroups = new MultiPurposeCallback(7);
  
  public BaseCanvasEffect(Context context)
  {
    super(context);
  }
  
  public final void addToGroup(int groupId, AnimationItem item)
  {
    this.effectGroups.addListener(groupId, item);
  }
  
  /**
   * Group 0 serves as the default group.
   */
  public final void addToDefaultGroup(AnimationItem item)
  {
    this.effectGroups.addListener(0, item);
  }
  
  /**
   * When this returns false, EffectDrawable draws on any canvas. While it returns true,
   * EffectDrawable draws only on hardware-accelerated canvases.
   */
  public boolean isEnabled()
  {
    return true;
  }
  
  public final void playTogether(int groupId)
  {
    LogFormatter.d("BaseCanvasEffect", "playTogether groupId:" + groupId + " id:" + this.tag);
    MultiPurposeCallback groups = this.effectGroups;
    AnimationGroup group = (AnimationGroup)((HashMap)groups.globalState).get(groupId);
    // An unknown group id does nothing.
    if (group != null)
    {
      // post the stored group, then a fresh copy that refers back to it
      AnimationDispatcher dispatcher = (AnimationDispatcher)groups.target;
      // The stored group is posted with argument 1 before its copy with argument 0, and the
      // handler runs the two tasks in that order.
      dispatcher.handler.post(new AnimationGroupTask(dispatcher, group, 1));
      AnimationDispatcher copyDispatcher = (AnimationDispatcher)groups.target;
      AnimationGroup groupCopy = new AnimationGroup(group.groupId);
      groupCopy.animations.addAll(group.animations);
      groupCopy.parentGroup = group;
      copyDispatcher.handler.post(new AnimationGroupTask(copyDispatcher, groupCopy, 0));
    }
  }
  
  public final void stopAll()
  {
    LogFormatter.d("BaseCanvasEffect", "stop id:" + this.tag);
    MultiPurposeCallback groups = this.effectGroups;
    AnimationDispatcher dispatcher = (AnimationDispatcher)groups.target;
    // Stopping every group is posted rather than done inline, so it runs after any play tasks
    // already queued on the same handler.
    dispatcher.handler.post(new m(24, dispatcher, groups));
  }
  
  public final void stopGroup(int groupId)
  {
    LogFormatter.d("BaseCanvasEffect", "stop groupId:" + groupId + " id:" + this.tag);
    // Unlike stopAll, a single group is stopped through the MultiPurposeCallback call directly.
    this.effectGroups.stopGroup(groupId);
  }
}
