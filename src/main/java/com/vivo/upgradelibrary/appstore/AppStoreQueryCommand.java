/*
 * Wraps the app-store guide check in a command: compute runs NormalAppStoreGuide.isNeedShowGuide,
 * and onResult opens the store dialog when that check passed.
 */
package com.vivo.upgradelibrary.appstore;

import com.vivo.upgradelibrary.utils.ContentProviderAppStoreCommand;

final class AppStoreQueryCommand extends ContentProviderAppStoreCommand {
    final NormalAppStoreGuide owner;

    public AppStoreQueryCommand(NormalAppStoreGuide normalAppStoreGuide) {
        this.owner = normalAppStoreGuide;
    }

    @Override
    public final Object compute() {
        return Boolean.valueOf(NormalAppStoreGuide.isNeedShowGuide(this.owner));
    }

    @Override
    public final void onResult(Object result) {
        // Expects the Boolean that compute returns; a null listener means no dialog is shown.
        if (((Boolean) result).booleanValue() && NormalAppStoreGuide.getListener(this.owner) != null) {
            NormalAppStoreGuide.getListener(this.owner).showAppStoreDialog();
        }
    }
}
