package com.taltato.elag_app.models;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One audio file of a section: its title, shown in the list and the player, and its path inside
 * the assets (folder/name), which the player opens.
 */
public class AssetFile implements Parcelable {
    private final String title;
    private final String path;

    public AssetFile(String title, String path) {
        this.title = title;
        this.path = path;
    }

    protected AssetFile(Parcel in) {
        title = in.readString();
        path = in.readString();
    }

    public static final Creator<AssetFile> CREATOR = new Creator<AssetFile>() {
        @Override
        public AssetFile createFromParcel(Parcel in) {
            return new AssetFile(in);
        }

        @Override
        public AssetFile[] newArray(int size) {
            return new AssetFile[size];
        }
    };

    public String getTitle() {
        return title;
    }

    public String getPath() {
        return path;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
        dest.writeString(path);
    }
}
