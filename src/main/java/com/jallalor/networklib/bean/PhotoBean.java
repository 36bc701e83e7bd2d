/*
 * Describes one photo with an id, an image string, an optional screenshot string, a pixel width
 * and height, a selection flag and a status number. All seven fields move through an Android
 * Parcel. writeToParcel writes them in a fixed order. The Parcel constructor, used by CREATOR, and
 * readFromParcel, which refills an existing instance, both read them back in that same order.
 */
package com.jallalor.networklib.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 用户照片
 */

public class PhotoBean implements Parcelable {
    /**
     * The three value constructors set progressively more fields; anything they skip stays null, 0
     * or false, so photo_status is 0 unless the four-argument form is used.
     */
    public PhotoBean(int id, String image) {
        this.id = id;
        this.image = image;
    }

    public PhotoBean(int id, String image, String image_screenshot) {
        this.id = id;
        this.image = image;
        this.image_screenshot = image_screenshot;
    }

    public PhotoBean(int id, String image, String image_screenshot, int photo_status) {
        this.id = id;
        this.image = image;
        this.image_screenshot = image_screenshot;
        this.photo_status = photo_status;
    }

    private int id;
    private String image;
    private String image_screenshot;
    /**
     * width and height are set only through their setters or a Parcel, never by the value
     * constructors, so they are 0 until then.
     */
    private int width, height;
    /**
     * bSelected is parcelled along with the other fields, so the flag is kept when the bean is
     * passed in a Parcel.
     */
    private boolean bSelected;
    private int photo_status;


    public int getHeight() {
        return height;
    }

    public int getId() {
        return id;
    }

    public String getImage() {
        return image;
    }

    public String getImage_screenshot() {
        return image_screenshot;
    }

    public int getPhoto_status() {
        return photo_status;
    }

    public int getWidth() {
        return width;
    }

    public boolean isbSelected() {
        return bSelected;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setImage_screenshot(String image_screenshot) {
        this.image_screenshot = image_screenshot;
    }

    public void setPhoto_status(int photo_status) {
        this.photo_status = photo_status;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public void setbSelected(boolean bSelected) {
        this.bSelected = bSelected;
    }

    /**
     * Builds a debug string of every field, with the two strings wrapped in single quotes; a null
     * string prints as null.
     */
    @Override
    public String toString() {
        return "PhotoBean{" +
                "id=" + id +
                ", image='" + image + '\'' +
                ", image_screenshot='" + image_screenshot + '\'' +
                ", width=" + width +
                ", height=" + height +
                ", bSelected=" + bSelected +
                ", photo_status=" + photo_status +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(image);
        dest.writeString(image_screenshot);
        dest.writeInt(width);
        dest.writeInt(height);
        // The flag is written as byte 1 or 0 and read back as true for any nonzero byte.
        dest.writeByte(bSelected ? (byte) 1 : 0);
        dest.writeInt(photo_status);
    }

    /**
     * Reads the seven fields in write order; any change in order here or in writeToParcel
     * misassigns every later field. For example, swapping the width and height reads would flip
     * the photo's dimensions.
     */
    public PhotoBean(Parcel source) {
        this.id = source.readInt();
        this.image = source.readString();
        this.image_screenshot = source.readString();
        this.width = source.readInt();
        this.height = source.readInt();
        this.bSelected = source.readByte() != 0;
        this.photo_status = source.readInt();
    }

    // Reads in the same order as writeToParcel
    public void readFromParcel(Parcel source) {
        this.id = source.readInt();
        this.image = source.readString();
        this.image_screenshot = source.readString();
        this.width = source.readInt();
        this.height = source.readInt();
        this.bSelected = source.readByte() != 0;
        this.photo_status = source.readInt();
    }


    public static final Creator<PhotoBean> CREATOR = new Creator<PhotoBean>() {
        @Override
        public PhotoBean createFromParcel(Parcel source) {
            return new PhotoBean(source);
        }

        @Override
        public PhotoBean[] newArray(int size) {
            return new PhotoBean[size];
        }
    };
}
