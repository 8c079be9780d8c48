package statemachine;

import android.os.Message;

import state.BaseState;

/**
 * Base of a hierarchical state machine: name is its name, smHandler the handler that runs the
 * states on the looper of thread smThread. getCurrentState() is the current state,
 * sendMessageDelayed(what, delayMs) sends a delayed message, transitionTo(state) moves to another
 * state once the current message is processed.
 */
public class StateMachine {
    public String name;
    public StateHandler smHandler;
    public Thread smThread;

    public final BaseState getCurrentState() {
        StateHandler handler = smHandler;
        // This also returns null before any state is on the stack.
        if (handler == null || handler.stateStackTopIndex < 0) {
            return null;
        }
        return handler.stateStack[handler.stateStackTopIndex].state;
    }

    public final void sendMessageDelayed(int what, long delayMillis) {
        StateHandler handler = smHandler;
        if (handler != null) {
            // The message is dropped silently while there is no handler.
            handler.sendMessageDelayed(Message.obtain(handler, what), delayMillis);
        }
    }

    public final void transitionTo(BaseState destState) {
        // The transition is only recorded here, and a later call during the same message replaces
        // it. smHandler must already be set.
        smHandler.destState = destState;
    }

    public final String getName() {
        return name;
    }
}
