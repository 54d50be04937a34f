/*
 * Displays one gallery image full size and carries out the actions for it: share the image URL,
 * save the image to the device, open a fixed page in WebViewActivity, or set the current picture
 * as wallpaper. The Gallery arrives through the fragment arguments and is read in onCreateView, so
 * onClick works only after the view has been created. Both the displayed image and the saved file
 * are derived from the gallery's imageId.
 */
package in.nortavan.bbmovie.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import in.nortavan.bbmovie.R;
import in.nortavan.bbmovie.activity.WebViewActivity;
import in.nortavan.bbmovie.asynctask.WallpaperAsynctask;
import in.nortavan.bbmovie.dto.Gallery;
import in.nortavan.bbmovie.interfaces.ResultCallback;
import in.nortavan.bbmovie.utils.Utils;
import in.nortavan.image.AnimateFirstDisplayListener;
import in.nortavan.image.NortavanImage;
import in.nortavan.utils.NortavanUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * One gallery image. GalleryActivity passes its icon taps to onClick.
 */
public class ImageViewFragment extends Fragment implements View.OnClickListener {

    private Gallery gallery;
    /**
     * Kept as a field because the wallpaper action reads the drawable currently shown in it.
     */
    private ImageView fullImageIV;

    private ImageLoadingListener loadingListener = new AnimateFirstDisplayListener();

    public static ImageViewFragment newInstance(Gallery gallery) {
        ImageViewFragment fragment = new ImageViewFragment();
        Bundle args = new Bundle();
        args.putSerializable("gallery", gallery);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_image_view, container, false);
        gallery = (Gallery) getArguments().getSerializable("gallery");

        fullImageIV = (ImageView) view.findViewById(R.id.fullImageIV);
        ImageLoader.getInstance().displayImage(Utils.getImagePath(gallery.getImageId()), fullImageIV, NortavanImage.getInstance().getDisplayImageOption(getActivity(), R.drawable.defaultimage, null, null), loadingListener);
        return view;
    }

    @Override
    public void onClick(View v) {
        // The URL is rebuilt from imageId on each tap rather than stored. A view id that matches
        // none of the cases does nothing.
        String imageUrl = Utils.getImagePath(gallery.getImageId());
        switch (v.getId()) {
            case R.id.galleryShareIcon:
                NortavanUtils.getInstance().shareLinkToOtherApplication(getActivity(), imageUrl, "Share Image");
                break;
            case R.id.galleryDownloadIcon:
                downloadImage(imageUrl);
                break;
            case R.id.galleryLikeUsText:
                Intent intent = new Intent(getActivity(), WebViewActivity.class);
                // Opens a fixed external page; the extra key is imageUrl even though the value is
                // a page address.
                intent.putExtra("imageUrl", "https://www.facebook.com/ExampleDirector/?fref=ts");
                startActivity(intent);
                break;
            case R.id.setWallpaperIcon:
                // The wallpaper task is handed the drawable already in the view; with no drawable
                // the tap does nothing.
                if (fullImageIV.getDrawable() != null) {
                    new WallpaperAsynctask(getActivity(), resultCallback, fullImageIV.getDrawable()).execute();
                }
                break;
        }
    }

    private void downloadImage(String imageUrl) {
        // Captured up front because the load completes later, when getActivity may already return
        // null.
        final Context context = getActivity();
        ImageLoader.getInstance().loadImage(imageUrl, new SimpleImageLoadingListener() {
            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                File imageDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), context.getString(R.string.app_name));
                // mkdirs returns false when the folder already exists. The result is ignored, and
                // the write below reports any real failure through IOException.
                imageDir.mkdirs();
                // Named after the image id, so saving image 42 twice writes 42.jpg both times and
                // the second save replaces the first.
                File imageFile = new File(imageDir, gallery.getImageId() + ".jpg");
                try {
                    FileOutputStream out = new FileOutputStream(imageFile);
                    // Quality 100 is the highest setting on the encoder's 0 to 100 scale.
                    loadedImage.compress(Bitmap.CompressFormat.JPEG, 100, out);
                    out.close();
                    Toast.makeText(context, "Image saved.", Toast.LENGTH_SHORT).show();
                } catch (IOException e) {
                    e.printStackTrace();
                    Toast.makeText(context, "Image not saved.", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                Toast.makeText(context, "Image not saved.", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Passed to WallpaperAsynctask. Its three handlers have empty bodies, so the task's result
     * brings no reaction from this fragment.
     */
    private ResultCallback resultCallback = new ResultCallback() {
        @Override
        public void onResultListener(Object resultObj) {

        }

        @Override
        public void onResultListener(Object resultObj, int resultCode) {

        }

        @Override
        public void onErrorListener(Object errorObj) {

        }
    };
}
