package com.vivo.upgradelibrary.appstore;

import com.vivo.upgradelibrary.utils.ContentProviderAppStoreCommand;

/** Command that asks the app store, off the main thread, to open its Wi-Fi update page. */
final class OpenWlanUpdateCommand extends ContentProviderAppStoreCommand {
    final NormalAppStoreGuide owner;

    public OpenWlanUpdateCommand(NormalAppStoreGuide normalAppStoreGuide) {
        this.owner = normalAppStoreGuide;
    }

    /**
     * Always returns null; only opening the guide matters.
     */
    @Override
    public final Object compute() {
        NormalAppStoreGuide.openAppStoreGuide(this.owner);
        return null;
    }
}
