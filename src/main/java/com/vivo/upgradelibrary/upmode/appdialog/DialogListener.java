package com.vivo.upgradelibrary.upmode.appdialog;

/** The host's listener on the upgrade dialog, kept by UpgradeModleBuilder.setDialogListener. */
public interface DialogListener {
}
