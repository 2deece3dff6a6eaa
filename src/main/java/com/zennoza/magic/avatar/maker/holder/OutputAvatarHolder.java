/*
 * Binds one generated avatar to its row: the style label, a spinner while the avatar is pending,
 * and the image with a tap-to-open action once it is complete.
 */
package com.zennoza.magic.avatar.maker.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.zennoza.magic.avatar.maker.R;
import com.zennoza.magic.avatar.maker.SingleImageActivity;
import com.zennoza.magic.avatar.maker.model.OutputAvatar;

public class OutputAvatarHolder extends RecyclerView.ViewHolder {

    private final ImageView mImageView;
    private final TextView mStyle;
    private final View mSpinner;

    public OutputAvatarHolder(View itemView) {
        super(itemView);
        mImageView = itemView.findViewById(R.id.output_avatar_image);
        mSpinner = itemView.findViewById(R.id.output_avatar_spinner);
        mStyle = itemView.findViewById(R.id.output_avatar_style);
    }

    public void setAvatar(OutputAvatar avatar) {
        mStyle.setText(avatar.style);

        // Only "PENDING" shows the spinner and only "COMPLETE" shows the image, so any other
        // status, or null, shows neither of them.
        mSpinner.setVisibility("PENDING".equals(avatar.status) ? View.VISIBLE : View.GONE);
        if ("COMPLETE".equals(avatar.status)) {
            mImageView.setVisibility(View.VISIBLE);

            Glide.with(itemView.getContext())
                    .load(avatar.url)
                    .into(mImageView);

            // A tap opens the full-size screen with this avatar's style as the title and its URL
            // as the image.
            mImageView.setOnClickListener(
                    v -> SingleImageActivity.newInstance(v.getContext(), avatar.style, avatar.url));
        } else {
            // INVISIBLE keeps the image's layout space, unlike GONE.
            mImageView.setVisibility(View.INVISIBLE);
        }
    }
}
