/*
 * Confirmation dialog that offers more images at a price given by the caller. instantiate stores
 * the price in the fragment arguments so it survives recreation, and onCreateDialog reads it back
 * into the message. OK calls buyMore on the hosting activity, and No only closes the dialog.
 */
package com.zennoza.magic.avatar.maker;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;

public class GiftFabDialogFragment extends DialogFragment {

    public static GiftFabDialogFragment instantiate(String price) {
        final GiftFabDialogFragment fragment = new GiftFabDialogFragment();
        final Bundle args = new Bundle();
        args.putString("price", price);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public Dialog onCreateDialog(final Bundle savedInstanceState) {
        // The OK handler casts the host to AvatarPackActivity, so showing this dialog from any
        // other activity fails when OK is tapped.
        return new AlertDialog.Builder(getActivity())
                .setMessage(getString(R.string.upsell_more_images_message, getArguments().getString("price")))
                .setTitle(R.string.bonus_gift)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> {
                    ((AvatarPackActivity) getActivity()).buyMore();
                })
                .setNegativeButton(android.R.string.no, (dialog, which) -> {
                })
                .create();
    }
}
