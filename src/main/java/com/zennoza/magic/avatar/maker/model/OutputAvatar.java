/*
 * Firestore data class for one output avatar, filled by field name, with id taken from the
 * document ID.
 */
package com.zennoza.magic.avatar.maker.model;

import com.google.firebase.firestore.DocumentId;

public class OutputAvatar {
    @DocumentId
    public String id;
    public String url;
    public String status;
    public String prompt;
    public Double guidanceScale;
    public String style;
    public String negativePrompt;
}
