package statemachine;

import state.BaseState;

/** A state added to a StateHandler, with its parent's entry and whether it is on the active stack. */
public final class StateInfo {
    public BaseState state;
    public StateInfo parentStateInfo;
    /**
     * True only while the state is on its handler's state stack.
     */
    public boolean active;
}
