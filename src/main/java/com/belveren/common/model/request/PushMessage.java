/*
 * Wraps one string of pushed content and makes it Parcelable, so it can be carried in an Intent or
 * Bundle; the content is the only field written and read back.
 */
package com.belveren.common.model.request;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A message pushed by the server to the beApp.
 */
public class PushMessage implements Parcelable {
    private final String content;

    public PushMessage(String content) {
        this.content = content;
    }

    /**
     * Reads in the order writeToParcel writes; a null content survives, since writeString and
     * readString keep null.
     */
    protected PushMessage(Parcel in) {
        content = in.readString();
    }

    public String getContent() {
        return content;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(content);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<PushMessage> CREATOR = new Creator<PushMessage>() {
        @Override
        public PushMessage createFromParcel(Parcel in) {
            return new PushMessage(in);
        }

        @Override
        public PushMessage[] newArray(int size) {
            return new PushMessage[size];
        }
    };
}
