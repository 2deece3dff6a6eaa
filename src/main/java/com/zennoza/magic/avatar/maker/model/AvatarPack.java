/*
 * Firestore data class for one avatar pack, whose public fields the Firestore mapper fills by
 * name.
 */
package com.zennoza.magic.avatar.maker.model;

import com.google.firebase.Timestamp;
import com.google.firebase.firestore.DocumentId;

import java.util.List;

public class AvatarPack {
    /**
     * Set from the document ID on read, not from a stored field.
     */
    @DocumentId
    public String id;
    public String name;
    public String model;
    public Integer gender;
    public List<String> trainingUrls;
    public List<String> stylesToExclude;
    public String status;
    public String purchaseId;
    public Integer selectedPackage;
    public String customPromptOne;
    public String customPromptTwo;
    public String customPromptThree;
    public String customPromptFour;
    public Timestamp created;

    /**
     * Firestore's mapper needs this empty constructor to build instances.
     */
    public AvatarPack() {
    }

}
