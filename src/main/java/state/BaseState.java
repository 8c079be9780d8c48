package state;

import android.os.Message;

/**
 * A state of a {@link statemachine.StateMachine}: entered and exited as the machine moves through
 * its hierarchy; processMessage returns true when the message was handled here, false to hand it
 * to the parent state.
 */
public class BaseState {

    public void enter() {
    }

    public void exit() {
    }

    public boolean processMessage(Message msg) {
        return false;
    }

    public String getName() {
        String name = getClass().getName();
        // This strips an enclosing class: "a.b.Machine$Idle" gives "Idle". A name without '$' is
        // kept whole, package included.
        return name.substring(name.lastIndexOf('$') + 1);
    }
}
