/*
 * A settings screen with three entries, matched by identity against fields that
 * onCreatePreferences fills, so that method must run before any click arrives. The two information
 * entries each open their own manifest activity. The deregister entry shows a confirmation dialog
 * that is built on first use and reused afterwards; its positive button is a DialogClickListener
 * of kind 1, which clears the app's user data. onDestroy dismisses that shared dialog and drops
 * it.
 */
package app.settings.ui;

import com.vivo.walkietalkie.biz_common.R;

import android.app.Dialog;
import android.content.Intent;

import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;

import app.dialog.AlertDialogBuilder;
import app.dialog.VDialog;
import com.vivo.libbase.log.LogUtils;
import com.vivo.walkietalkie.biz_setting.ui.DoubleManifestForMeActivity;
import com.vivo.walkietalkie.biz_setting.ui.DoubleManifestForThirdActivity;

public class AboutSettingsFragment extends PreferenceFragmentCompat implements Preference.OnPreferenceClickListener {
    public VDialog dialog;
    public Preference deregisterPreference;
    public Preference otherInfoPreference;
    public Preference personalInfoPreference;

    @Override
    public final boolean onPreferenceClick(Preference preference) {
        // Plain reference comparison works because each field holds the same Preference object
        // that was given this listener in onCreatePreferences.
        Preference preference2 = this.personalInfoPreference;
        if (preference == preference2) {
            startActivity(new Intent(getContext(), (Class<?>) DoubleManifestForMeActivity.class));
        } else if (preference == this.otherInfoPreference) {
            startActivity(new Intent(getContext(), (Class<?>) DoubleManifestForThirdActivity.class));
        } else if (preference == this.deregisterPreference) {
            // The dialog is built lazily on the first deregister click and cached in the field, so
            // later clicks reuse the same instance.
            if (this.dialog == null) {
                AlertDialogBuilder alertDialogBuilder = new AlertDialogBuilder(requireContext(), -3);
                alertDialogBuilder.setTitle(getString(R.string.deregister_service));
                alertDialogBuilder.setMessage(getString(R.string.deregister_service_dialog_discrip, getString(R.string.app_name)));
                // Kind 1 clears application user data before dismissing, while kind 0 below only
                // dismisses.
                alertDialogBuilder.setPositiveButton(getString(R.string.deregister), new DialogClickListener(1));
                alertDialogBuilder.setNegativeButton(getString(R.string.cancel), new DialogClickListener(0));
                alertDialogBuilder.setOnDismissListener(d -> LogUtils.debug("AboutSettingsFragment", "deregister dialog dismissed"));
                alertDialogBuilder.applyCancelable(false);
                VDialog vDialogA = alertDialogBuilder.create();
                this.dialog = vDialogA;
                // Back closes the dialog like its cancel button.
                vDialogA.backListener = () -> this.dialog.dismiss();
            }
            Dialog dialog = this.dialog;
            // The isShowing check keeps repeated taps from calling show on a dialog that is
            // already visible.
            if (dialog != null && !dialog.isShowing()) {
                this.dialog.disableInteractive();
                this.dialog.show();
            }
        }
        // Returning false on every path reports the click as unhandled, so the preference
        // framework still carries out any default action the preference has.
        return false;
    }

    @Override
    public final void onCreatePreferences(android.os.Bundle savedInstanceState, String rootKey) {
        setPreferencesFromResource(R.xml.about_preference, rootKey);
        // These keys must exist in about_preference, because findPreference returns null for a
        // missing key and the listener calls below would then throw NullPointerException.
        this.personalInfoPreference = findPreference("button_personal_information");
        this.otherInfoPreference = findPreference("button_personal_information_other");
        this.deregisterPreference = findPreference("button_deregister_service");
        this.personalInfoPreference.setOnPreferenceClickListener(this);
        this.otherInfoPreference.setOnPreferenceClickListener(this);
        this.deregisterPreference.setOnPreferenceClickListener(this);
    }

    @Override // androidx.fragment.app.Fragment
    public final void onDestroy() {
        // Dismissing before super.onDestroy keeps the cached dialog from outliving the fragment's
        // window, and clearing the field drops the reference to it.
        VDialog vDialog = this.dialog;
        if (vDialog != null) {
            vDialog.dismiss();
            this.dialog = null;
        }
        super.onDestroy();
    }
}
