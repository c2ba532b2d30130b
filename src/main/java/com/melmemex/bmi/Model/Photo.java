/*
 * Holds one image as raw bytes together with an int body ID and a creation timestamp string; being
 * Serializable, the whole byte array goes with it wherever the object is serialized.
 */
package com.melmemex.bmi.Model;

import java.io.Serializable;

public class Photo implements Serializable {

    private int photoId;
    private byte[] photoImage;
    private int bodyId;
    private String createdDateTime;

    public Photo(int photoId, byte[] photoImage, int bodyId, String createdDateTime) {
        this.photoId = photoId;
        // The array is stored by reference, not copied, so later changes to it by the caller show
        // up here and through getPhotoImage.
        this.photoImage = photoImage;
        this.bodyId = bodyId;
        this.createdDateTime = createdDateTime;
    }

    public Photo(byte[] photoImage, int bodyId, String createdDateTime) {
        this.photoImage = photoImage;
        this.bodyId = bodyId;
        this.createdDateTime = createdDateTime;
    }

    public Photo() {
    }

    public int getBodyId() {
        return bodyId;
    }

    public String getCreatedDateTime() {
        return createdDateTime;
    }

    public int getPhotoId() {
        return photoId;
    }

    public byte[] getPhotoImage() {
        return photoImage;
    }

    public void setBodyId(int bodyId) {
        this.bodyId = bodyId;
    }

    public void setCreatedDateTime(String createdDateTime) {
        this.createdDateTime = createdDateTime;
    }

    public void setPhotoId(int photoId) {
        this.photoId = photoId;
    }

    public void setPhotoImage(byte[] photoImage) {
        this.photoImage = photoImage;
    }

     /**
      * These two shorter constructors leave bodyId and photoId at 0; the byte-only one also leaves
      * createdDateTime null.
      */
     public Photo(byte[] photoImage, String createdDateTime) {
        this.photoImage = photoImage;
        this.createdDateTime = createdDateTime;
    }

    public Photo(byte[] photoImage) {
        this.photoImage = photoImage;
    }
}
