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
        // Type 0 sets the editor's e flag and calls a(); any other type clears its l flag.
        switch (this.type) {
            case 0:
                this.editText.e = true;
                this.editText.a();
                break;
            default:
                this.editText.l = false;
        }
    }
}
