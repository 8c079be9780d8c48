package com.vivo.upgradelibrary.moduleui.bridge;

import android.util.SparseIntArray;

import com.vivo.upgradelibrary.R;
import com.vivo.upgradelibrary.common.modulebridge.bridge.InstallBridge;

/**
 * The UI module's texts: maps the library's message codes (dialog fields, button labels, toasts,
 * size formats) to its string resources; 0 for a code it has no text for.
 */
public final class InstallDialogBridge implements InstallBridge {
    private static final SparseIntArray TEXTS = new SparseIntArray();

    static {
        // Keys are the message codes posted as DialogButtonConfig values; a code left out here has
        // no text.
        TEXTS.put(1, R.string.vivo_upgrade_text_network_error);
        TEXTS.put(2, R.string.vivo_upgrade_text_version);
        TEXTS.put(3, R.string.vivo_upgrade_text_new_version);
        TEXTS.put(4, R.string.vivo_upgrade_text_downloaded);
        // 5: the normal dialogs' description slot (put only with update info); the update's own
        // notes fill it (key 4), so no fixed text. The app-store message is 52.
        TEXTS.put(8, R.string.vivo_upgrade_text_installing);
        TEXTS.put(9, R.string.vivo_upgrade_text_install_ready);
        TEXTS.put(11, R.string.vivo_upgrade_text_retry);
        TEXTS.put(14, R.string.vivo_upgrade_text_install);
        TEXTS.put(18, R.string.vivo_upgrade_text_background_download);
        TEXTS.put(19, R.string.vivo_upgrade_text_cancel);
        TEXTS.put(20, R.string.vivo_upgrade_text_later_install);
        TEXTS.put(21, R.string.vivo_upgrade_text_size);
        TEXTS.put(22, R.string.vivo_upgrade_text_patch_size);
        TEXTS.put(23, R.string.vivo_upgrade_text_exit);
        TEXTS.put(32, R.string.vivo_upgrade_text_latest_version);
        TEXTS.put(34, R.string.vivo_upgrade_text_check_failed);
        TEXTS.put(51, R.string.vivo_upgrade_text_install_started);
        TEXTS.put(52, R.string.vivo_upgrade_text_open_store_hint);
        TEXTS.put(53, R.string.vivo_upgrade_text_dont_remind);
        TEXTS.put(54, R.string.vivo_upgrade_text_open_store);
        TEXTS.put(55, R.string.vivo_upgrade_text_later);
        TEXTS.put(57, R.string.vivo_upgrade_text_update_now);
        TEXTS.put(58, R.string.vivo_upgrade_text_ignore_version);
        TEXTS.put(59, R.string.vivo_upgrade_text_server_error);
        TEXTS.put(60, R.string.vivo_upgrade_text_low_disk);
        TEXTS.put(61, R.string.vivo_upgrade_text_file_error);
        TEXTS.put(63, R.string.vivo_upgrade_text_no_network);
        TEXTS.put(65, R.string.vivo_upgrade_text_downloading);
        TEXTS.put(68, R.string.vivo_upgrade_text_checked);
        TEXTS.put(69, R.string.vivo_upgrade_text_downloading_background);
        TEXTS.put(70, R.string.vivo_upgrade_text_not_checked);
        TEXTS.put(71, R.string.vivo_upgrade_text_install_when_exit);
        TEXTS.put(72, R.string.vivo_upgrade_text_exiting);
        // 79 shares the text of 70.
        TEXTS.put(79, R.string.vivo_upgrade_text_not_checked);
        TEXTS.put(80, R.string.vivo_upgrade_text_check);
        TEXTS.put(81, R.string.vivo_upgrade_text_uncheck);
        // 83–85 and 87–89 map to the same unit texts; 86 adds the bytes unit.
        TEXTS.put(83, R.string.vivo_upgrade_text_size_kb);
        TEXTS.put(84, R.string.vivo_upgrade_text_size_mb);
        TEXTS.put(85, R.string.vivo_upgrade_text_size_gb);
        TEXTS.put(86, R.string.vivo_upgrade_text_size_b);
        TEXTS.put(87, R.string.vivo_upgrade_text_size_kb);
        TEXTS.put(88, R.string.vivo_upgrade_text_size_mb);
        TEXTS.put(89, R.string.vivo_upgrade_text_size_gb);
    }

    @Override
    public int getStringResId(int code) {
        // SparseIntArray.get returns 0 for an unmapped code, which is this bridge's no-text value.
        return TEXTS.get(code);
    }

    /**
     * The check box's text: code 9 there is the "ignore for N days" choice (IgnoreCheckListener
     * stores the ignore days), not the install message code 9 is in the message view.
     */
    public static int getCheckBoxStringResId(int code) {
        return code == 9 ? R.string.vivo_upgrade_text_ignore_days : TEXTS.get(code);
    }
}
