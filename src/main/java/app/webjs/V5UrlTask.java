/*
 * Callable that reads the current URL of the web view V5WebJsManager.getWebView returns for the
 * held manager.
 */
package app.webjs;

import java.util.concurrent.Callable;

public final class V5UrlTask implements Callable {
    public final V5WebJsManager manager;
    public V5UrlTask(V5WebJsManager manager){
        this.manager = manager;
    }
    @Override
    public final String call() {
        return V5WebJsManager.getWebView(manager).getUrl();
    }

}
