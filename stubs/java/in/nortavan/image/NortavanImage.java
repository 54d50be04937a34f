// Replacement of the maker's image library (Universal Image Loader options, storage permissions, scaling), written for this app.
package in.nortavan.image;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.support.v4.app.ActivityCompat;

import com.nostra13.universalimageloader.core.DisplayImageOptions;

public class NortavanImage {

    private static final int REQUEST_EXTERNAL_STORAGE = 1;
    private static final String[] PERMISSIONS_STORAGE = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };

    private static final NortavanImage INSTANCE = new NortavanImage();

    private NortavanImage() {
    }

    public static NortavanImage getInstance() {
        return INSTANCE;
    }

    public DisplayImageOptions getDisplayImageOption(Context context, int stubImageRes, Integer emptyUriRes, Integer failRes) {
        return new DisplayImageOptions.Builder()
                .showImageOnLoading(stubImageRes)
                .showImageForEmptyUri(emptyUriRes != null ? emptyUriRes : stubImageRes)
                .showImageOnFail(failRes != null ? failRes : stubImageRes)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
    }

    public void verifyStoragePermissions(Activity activity) {
        for (String permission : PERMISSIONS_STORAGE) {
            if (ActivityCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(activity, PERMISSIONS_STORAGE, REQUEST_EXTERNAL_STORAGE);
                return;
            }
        }
    }

    public static Bitmap scaleDownImage(Bitmap realImage, float maxImageSize, boolean filter) {
        float ratio = Math.min(maxImageSize / realImage.getWidth(), maxImageSize / realImage.getHeight());
        int width = Math.round(ratio * realImage.getWidth());
        int height = Math.round(ratio * realImage.getHeight());
        return Bitmap.createScaledBitmap(realImage, width, height, filter);
    }
}
