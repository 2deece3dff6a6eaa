/*
 * Explains why push notifications are wanted before the app asks for the permission. OK calls
 * requestPushPermissions on the hosting activity, and No only closes the dialog.
 */
package com.zennoza.magic.avatar.maker;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;

public class PushRationaleDialogFragment extends DialogFragment {

    public static PushRationaleDialogFragment instantiate() {
        return new PushRationaleDialogFragment();
    }

    @Override
    public Dialog onCreateDialog(final Bundle savedInstanceState) {
        // The cast requires the host to be AvatarPackActivity; showing this dialog from another
        // activity fails when OK is tapped.
        return new AlertDialog.Builder(getActivity())
                .setMessage(R.string.push_rationale)
                .setTitle(R.string.push_notifications)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> {
                    ((AvatarPackActivity) getActivity()).requestPushPermissions();
                })
                .setNegativeButton(android.R.string.no, (dialog, which) -> {
                })
                .create();
    }
}
