package app.search;

import com.torviria.widget.search.VSearchEditText;

public final class SearchEditTextTask implements Runnable {
    public final int type;
    public final VSearchEditText editText;

    public SearchEditTextTask(VSearchEditText editText, int type) {
        this.type = type;
        this.editText = editText;
    }

    @Override
    public void run() {
        // Type 0 (the long-press timeout passed) marks the long press pending and draws the text
        // plainly; any other type clears the click flag once the touch is handled.
        switch (this.type) {
            case 0:
                this.editText.longPressPending = true;
                this.editText.clearGradientSpans();
                break;
            default:
                this.editText.longPressClicked = false;
        }
    }
}
