// Stand-in for the Facebook SDK's ShareDialog: no Facebook service is reachable here, so show()
// opens a plain dialog holding the content's photo, so that a person sees what would be posted.
package com.facebook.share.widget;

import android.app.Activity;
import android.app.Dialog;
import android.widget.ImageView;

import com.facebook.share.model.SharePhotoContent;

public class ShareDialog {
    public enum Mode { AUTOMATIC }

    private final Activity activity;

    public ShareDialog(Activity activity) {
        this.activity = activity;
    }

    public void show(SharePhotoContent content, Mode mode) {
        ImageView photo = new ImageView(activity);
        photo.setImageBitmap(content.getPhotos().get(0).getBitmap());
        Dialog dialog = new Dialog(activity);
        dialog.setContentView(photo);
        dialog.show();
    }
}
