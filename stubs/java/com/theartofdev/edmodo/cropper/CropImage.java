// Stand-in for Android-Image-Cropper (CropImage): no registry reachable here serves it; this one picks an image without cropping.
package com.theartofdev.edmodo.cropper;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * activity().getIntent(context) asks the system to pick an image (ACTION_GET_CONTENT, image/*),
 * and getActivityResult(data) hands back the picked image's Uri (the result intent's data).
 */
public final class CropImage {
    private CropImage() {
    }

    public static ActivityBuilder activity() {
        return new ActivityBuilder();
    }

    /** The result of the pick, or null when no result intent came back (e.g. cancelled). */
    public static ActivityResult getActivityResult(Intent data) {
        return data != null ? new ActivityResult(data.getData()) : null;
    }

    public static final class ActivityBuilder {
        private ActivityBuilder() {
        }

        public Intent getIntent(Context context) {
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.setType("image/*");
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            return intent;
        }
    }

    public static final class ActivityResult {
        private final Uri uri;

        ActivityResult(Uri uri) {
            this.uri = uri;
        }

        public Uri getUri() {
            return uri;
        }
    }
}
