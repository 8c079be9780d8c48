package statemachine;

import android.os.Message;

import state.BaseState;

/**
 * Base of a hierarchical state machine: b is its name, c the handler that runs the states on
 * the looper of thread d. a() is the current state, b(what, delayMs) sends a delayed message,
 * c(state) moves to another state once the current message is processed.
 */
public class StateMachine {
    public String b;
    public StateHandler c;
    public Thread d;

    public final BaseState a() {
        StateHandler handler = c;
        // Null before a handler exists or before any state has been entered.
        if (handler == null || handler.stateStackTopIndex < 0) {
            return null;
        }
        return handler.stateStack[handler.stateStackTopIndex].state;
    }

    public final void b(int what, long delayMillis) {
        StateHandler handler = c;
        if (handler != null) {
            // The message is dropped when there is no handler yet.
            handler.sendMessageDelayed(Message.obtain(handler, what), delayMillis);
        }
    }

    public final void c(BaseState destState) {
        // This only records the target; the handler moves after the current message. A later call
        // before then replaces it, and c must be set.
        c.destState = destState;
    }

    public final String getName() {
        return b;
    }
}
