/*
 * Callable returning the current URL of the held manager's webView, read on whichever thread runs
 * it.
 */
package app.webjs;

import java.util.concurrent.Callable;

public final class WebUrlTask implements Callable {

    public final WebJsManager manager;

    public WebUrlTask(WebJsManager webJsManager) {
        this.manager = webJsManager;
    }

    @Override
    public final Object call() {
        return manager.webView.getUrl();
    }
}
