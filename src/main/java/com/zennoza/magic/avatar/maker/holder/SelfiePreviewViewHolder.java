/*
 * Shows a preview of one uploaded selfie and lets the user remove it from the pack, with undo. The
 * preview is fetched from a remote endpoint given the selfie's URL, while delete and undo edit the
 * trainingUrls array of the Firestore document passed in.
 */
package com.zennoza.magic.avatar.maker.holder;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.android.material.snackbar.Snackbar;
import com.google.common.collect.ImmutableMap;
import com.google.firebase.firestore.DocumentReference;
import com.google.firebase.firestore.FieldValue;
import com.zennoza.magic.avatar.maker.R;

import java.net.URLEncoder;

public class SelfiePreviewViewHolder extends RecyclerView.ViewHolder {

    private final ImageView mImageView;
    private final ImageButton mDeleteButton;

    public SelfiePreviewViewHolder(View itemView) {
        super(itemView);
        mImageView = itemView.findViewById(R.id.selfie_input_preview_image);
        mDeleteButton = itemView.findViewById(R.id.selfie_input_delete_button);
    }

    public void setItem(DocumentReference docRef, String downloadUrl) {
        // The download URL is encoded so that its own slashes, ? and & characters travel as a
        // single query parameter value.
        String previewUrl =
                "https://functions.example/previewSelfie?url="
                        + URLEncoder.encode(downloadUrl);

        Glide.with(itemView.getContext())
                .load(previewUrl)
                .centerCrop()
                .into(mImageView);

        mDeleteButton.setOnClickListener(v -> {
            // arrayRemove drops every copy of this URL from the array at once; the Snackbar only
            // offers to put it back.
            docRef.update(ImmutableMap.of("trainingUrls", FieldValue.arrayRemove(downloadUrl)));
            Snackbar.make(v, R.string.selfie_removed, Snackbar.LENGTH_SHORT)
                    .setAction(R.string.undo, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Undo adds the URL back with arrayUnion, which appends it at the end,
                            // so its earlier place in the list is not restored.
                            docRef.update(ImmutableMap.of("trainingUrls",
                                    FieldValue.arrayUnion(downloadUrl)));
                        }
                    }).show();
        });
    }
}
