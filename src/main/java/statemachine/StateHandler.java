package statemachine;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.util.HashMap;

import state.BaseState;

import vivo.util.VLog;

/**
 * Runs the states of a StateMachine: every message goes to the current state, then up its parents
 * until one handles it; a transition asked for with StateMachine.transitionTo(state) is done after the
 * message: the states no longer on the path are exited (deepest first), the new ones entered
 * (outermost first). Message -2 with INIT_OBJ enters the initial state's chain.
 */
public final class StateHandler extends Handler {
    /**
     * This is compared by identity, so a message −2 carrying any other obj goes to the states like
     * any other message.
     */
    public static final Object INIT_OBJ = new Object();

    public final StateMachine machine;
    public final HashMap<BaseState, StateInfo> stateInfoMap = new HashMap<>();
    /**
     * Index 0 holds the outermost state and the top holds the current one. Both arrays must hold
     * the deepest chain, and nothing here grows them.
     */
    public StateInfo[] stateStack;
    public StateInfo[] tempStateStack;
    public int stateStackTopIndex = -1;
    public int tempStateStackCount;
    public BaseState initialState;
    public BaseState destState;

    public StateHandler(Looper looper, StateMachine machine) {
        super(looper);
        this.machine = machine;
    }

    public final StateInfo addState(BaseState state, BaseState parent) {
        StateInfo parentInfo = null;
        if (parent != null) {
            parentInfo = stateInfoMap.get(parent);
            if (parentInfo == null) {
                // A parent met first here is added without a parent of its own. It may be given
                // one later, but once a state has a parent it cannot change to another.
                parentInfo = addState(parent, null);
            }
        }
        StateInfo info = stateInfoMap.get(state);
        if (info == null) {
            info = new StateInfo();
            stateInfoMap.put(state, info);
        }
        if (info.parentStateInfo != null && info.parentStateInfo != parentInfo) {
            throw new RuntimeException("state already added");
        }
        info.state = state;
        info.parentStateInfo = parentInfo;
        info.active = false;
        return info;
    }

    /** Moves the chain gathered in tempStateStack (deepest first) onto stateStack; returns the first new index. */
    public final int moveTempStateStackToStateStack() {
        int startingIndex = stateStackTopIndex + 1;
        int j = startingIndex;
        for (int i = tempStateStackCount - 1; i >= 0; i--) {
            stateStack[j] = tempStateStack[i];
            j++;
        }
        stateStackTopIndex = j - 1;
        return startingIndex;
    }

    @Override
    public final void handleMessage(Message msg) {
        if (msg.what == -2 && msg.obj == INIT_OBJ) {
            invokeEnterMethods(0);
        } else {
            StateInfo current = stateStackTopIndex < 0 ? null : stateStack[stateStackTopIndex];
            while (current != null && !current.state.processMessage(msg)) {
                current = current.parentStateInfo;
            }
            if (current == null) {
                VLog.d(machine.name, "unhandled message " + msg.what);
            }
        }
        performTransitions();
    }

    private void performTransitions() {
        // This is a loop because enter() or exit() may call transitionTo again. destState is
        // cleared first so that such a request is still seen.
        while (destState != null) {
            BaseState dest = destState;
            destState = null;
            // Gather dest and its inactive parents; the first active one is the common ancestor.
            tempStateStackCount = 0;
            StateInfo info = stateInfoMap.get(dest);
            // dest is pushed even when it is active. A transition to an active state therefore
            // exits and re-enters it along with every state below it. dest must have been added
            // with addState.
            do {
                tempStateStack[tempStateStackCount++] = info;
                info = info.parentStateInfo;
            } while (info != null && !info.active);
            StateInfo common = info;
            // A null common ancestor means every state is exited.
            while (stateStackTopIndex >= 0 && stateStack[stateStackTopIndex] != common) {
                StateInfo top = stateStack[stateStackTopIndex];
                top.state.exit();
                top.active = false;
                stateStackTopIndex--;
            }
            invokeEnterMethods(moveTempStateStackToStateStack());
        }
    }

    private void invokeEnterMethods(int fromIndex) {
        for (int i = fromIndex; i <= stateStackTopIndex; i++) {
            // enter() runs before the state is marked active.
            stateStack[i].state.enter();
            stateStack[i].active = true;
        }
    }
}
