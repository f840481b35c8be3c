/*
 * Holds the fields of a share or detail request and carries them between components as a
 * Parcelable, for example inside an Intent extra. The no-argument constructor fills defaults,
 * while the Parcel constructor, reached through CREATOR, must read the fields in exactly the order
 * writeToParcel writes them.
 */
package app.share.launch;

import android.graphics.Bitmap;
import android.os.Parcel;
import android.os.Parcelable;

import app.strings.StringDecoder;
import app.strings.TextDecoder;

public class ShareData implements Parcelable {
    public String title;

    public String link;

    public int shareType;

    public int count;

    public int status;

    public int enabled;//是否可用

    public int visible;//是否显示

    /**
     * count, enabled, visible and version start at 1, shareType and status at 0, content and
     * description empty, and text, icon and imagePath null; extra is never assigned here and keeps
     * Java's null default.
     */
    public ShareData() {
        this.title = TextDecoder.decode(new byte[]{}, 118);
        this.shareType = 0;
        this.count = 1;
        this.status = 0;
        this.enabled = 1;
        this.visible = 1;
        this.link = StringDecoder.decode(new byte[]{}, 190);
        this.content = "";
        this.description = "";
        this.text = null;
        this.icon = null;
        this.imagePath = null;
        this.version = 1;
    }

    /**
     * Reads follow the write order, visible before enabled; swapping two reads of the same type
     * would put values into the wrong fields without any error.
     */
    public ShareData(Parcel in) {
        title = in.readString();
        link = in.readString();
        shareType = in.readInt();
        count = in.readInt();
        status = in.readInt();
        visible = in.readInt();
        enabled = in.readInt();
        content = in.readString();
        description = in.readString();
        text = in.readString();
        extra = in.readString();
        imagePath = in.readString();
        // A null icon written by writeParcelable is read back as null.
        icon = in.readParcelable(Bitmap.class.getClassLoader());
        version = in.readInt();
    }

    public static final Creator<ShareData> CREATOR = new Creator<ShareData>() {
        @Override
        public ShareData createFromParcel(Parcel in) {
            return new ShareData(in);
        }

        @Override
        public ShareData[] newArray(int size) {
            return new ShareData[size];
        }
    };

    public String content;

    public String description;

    public String text;

    public String extra;

    public String imagePath;

    public Bitmap icon;

    public int version;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
        dest.writeString(link);
        dest.writeInt(shareType);
        dest.writeInt(count);
        dest.writeInt(status);
        dest.writeInt(visible);
        dest.writeInt(enabled);
        dest.writeString(content);
        dest.writeString(description);
        dest.writeString(text);
        dest.writeString(extra);
        dest.writeString(imagePath);
        // Paired with readParcelable in the Parcel constructor, which resolves the Bitmap through
        // Bitmap's class loader.
        dest.writeParcelable(icon, 0);
        dest.writeInt(version);
    }
}
