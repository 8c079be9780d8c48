/*
 * Handles the buttons of the account-name edit dialog, choosing the behaviour by kind. Kind 0
 * dismisses the dialog and reports the typed text with code "2". Any other kind filters the text
 * for sensitive words, stores it under "user_name" in the setting fragment's view model and
 * reports it with code "1". Both paths re-enable the preference's edit button.
 */
package app.settings.ui;

import android.content.DialogInterface;

import app.eventreport.AppDataReportManager;
import com.vivo.walkietalkie.biz_common.utils.SensitiveWordFilter;
import com.vivo.walkietalkie.biz_setting.fragment.AccountHolder;
import com.vivo.walkietalkie.biz_setting.fragment.SettingFragment;
import com.vivo.walkietalkie.biz_setting.ui.VivoAccountPreference;

public final class AccountDialogClickListener implements DialogInterface.OnClickListener {
    /**
     * Kind 0 takes the cancel path, and every other value takes the save path.
     */
    public final int kind;
    public final VivoAccountPreference preference;

    public AccountDialogClickListener(VivoAccountPreference vivoAccountPreference, int kind) {
        this.kind = kind;
        this.preference = vivoAccountPreference;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialog, int which) {
        VivoAccountPreference vivoAccountPreference = this.preference;
        switch (this.kind) {
            case 0:
                // Only this path dismisses explicitly, because the save path has no dismiss call.
                dialog.dismiss();
                AppDataReportManager.getInstance(vivoAccountPreference.context).reportNameEdit("2", vivoAccountPreference.inputEdit.getText().toString());
                vivoAccountPreference.editButton.setEnabled(true);
                break;
            default:
                // With no holder set, nothing runs, and the edit button stays disabled.
                AccountHolder accountHolder = vivoAccountPreference.fragment;
                if (accountHolder != null) {
                    // Blank or whitespace-only input skips saving and reporting. The text that is
                    // filtered and stored is the untrimmed original.
                    if (!vivoAccountPreference.inputEdit.getText().toString().trim().isEmpty()) {
                        AccountHolder accountHolder2 = vivoAccountPreference.fragment;
                        String string = vivoAccountPreference.inputEdit.getText().toString();
                        accountHolder2.getClass();
                        // The filtered result, not the raw input, is both saved and reported, so
                        // the two always agree.
                        String strFilterTextWithTimeout = SensitiveWordFilter.INSTANCE.filterTextWithTimeout(string);
                        SettingFragment.SettingPreferenceFragment settingPreferenceFragment = accountHolder2.fragment;
                        settingPreferenceFragment.viewModel.putString("user_name", strFilterTextWithTimeout);
                        AppDataReportManager.getInstance(settingPreferenceFragment.getContext()).reportNameEdit("1", strFilterTextWithTimeout);
                    }
                    vivoAccountPreference.editButton.setEnabled(true);
                }
                break;
        }
    }
}
