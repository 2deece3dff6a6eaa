/*
 * Holds the views of one avatar pack row, namely its name, its count, its card, a progress spinner
 * and three status icons. They are looked up once, so an adapter can fill them on every bind
 * without searching again.
 */
package com.zennoza.magic.avatar.maker.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.zennoza.magic.avatar.maker.R;

public class AvatarPackHolder extends RecyclerView.ViewHolder {

    public final TextView mPackName;
    public final TextView mCount;
    public final CardView mCard;
    public final ProgressBar mProgressBar;
    public final ImageView mSuccessCheckmark;
    public final ImageView mAlertError;
    public final ImageView mAlertWarning;

    /**
     * Each field is found by id here; an id missing from the inflated layout leaves that field
     * null.
     */
    public AvatarPackHolder(View itemView) {
        super(itemView);

        mPackName = itemView.findViewById(R.id.avatar_pack_pack_name);
        mCount = itemView.findViewById(R.id.avatar_pack_pack_count);
        mCard = itemView.findViewById(R.id.avatar_pack_card);
        mProgressBar = itemView.findViewById(R.id.avatar_pack_progress_spinner);
        mSuccessCheckmark = itemView.findViewById(R.id.avatar_pack_success_check);
        mAlertError = itemView.findViewById(R.id.avatar_pack_alert_error);
        mAlertWarning = itemView.findViewById(R.id.avatar_pack_alert_warning);
    }
}
