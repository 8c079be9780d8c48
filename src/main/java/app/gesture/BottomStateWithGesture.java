/*
 * Immutable value pairing an integer gesture state with a taskbar-shown flag. equals and hashCode
 * read only these two fields, so equal objects hash alike. toString builds its text through
 * LogFormatter.
 */
package app.gesture;

import util.LogFormatter;

public final class BottomStateWithGesture {
    public final int gestureState;
    public final boolean taskbarShow;

    public BottomStateWithGesture(int gestureState, boolean taskbarShow) {
        this.gestureState = gestureState;
        this.taskbarShow = taskbarShow;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof BottomStateWithGesture)) {
            return false;
        }
        BottomStateWithGesture other = (BottomStateWithGesture) o;
        if (gestureState != other.gestureState) {
            return false;
        }
        return taskbarShow == other.taskbarShow;
    }

    @Override
    public int hashCode() {
        // The hash is 31 times the gesture hash plus the boolean hash: gestureState 2 with
        // taskbarShow true gives 62 + 1231 = 1293.
        int result = Integer.hashCode(gestureState) * 31;
        return Boolean.hashCode(taskbarShow) + result;
    }

    @Override
    public String toString() {
        return LogFormatter.appendAndClose(
                new StringBuilder("BottomStateWithGesture(gestureState=").append(gestureState).append(", taskbarShow="),
                taskbarShow, ')');
    }
}
