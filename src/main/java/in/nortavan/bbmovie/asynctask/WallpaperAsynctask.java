/*
 * Sets the device wallpaper from an app resource or a supplied Drawable on a background thread. A
 * progress dialog spans the work, and on success a toast is shown and the callback gets the Bitmap
 * that was applied. If WallpaperManager throws an IOException the result is null: the dialog still
 * closes, but the callback is not called.
 */
package in.nortavan.bbmovie.asynctask;

import android.app.ProgressDialog;
import android.app.WallpaperManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.widget.Toast;

import in.nortavan.bbmovie.interfaces.ResultCallback;
import in.nortavan.bbmovie.utils.MyDialog;

import java.io.IOException;

public class WallpaperAsynctask extends AsyncTask<Void, Void, Bitmap> {

    private int resourceId;
    private Drawable drawable;
    private Context context;
    private ResultCallback resultCallback;
    private ProgressDialog dialog;

    public WallpaperAsynctask(Context context, ResultCallback resultCallback, int resourceId) {
        this.resourceId = resourceId;
        this.context = context;
        this.resultCallback = resultCallback;
    }

    /**
     * Sets a drawable already on screen, such as a downloaded gallery image, instead of a resource.
     */
    public WallpaperAsynctask(Context context, ResultCallback resultCallback, Drawable drawable) {
        // Passes 0 as the resource id. That id is only looked up if the drawable passed in is
        // null, since doInBackground prefers the drawable.
        this(context, resultCallback, 0);
        this.drawable = drawable;
    }


    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        dialog = MyDialog.showProgress(context);
    }

    @Override
    protected Bitmap doInBackground(Void... params) {

        Drawable drawable = this.drawable != null ? this.drawable : context.getResources().getDrawable(resourceId);
        // The drawable must be a BitmapDrawable, or this cast throws a ClassCastException, which
        // nothing here catches.
        Bitmap  bitmap = ((BitmapDrawable) drawable).getBitmap();
        try {
            WallpaperManager wp = WallpaperManager.getInstance(context);
            wp.setBitmap(bitmap);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
        return bitmap;
    }

    @Override
    protected void onPostExecute(Bitmap response) {
        // isShowing guards against dismissing a dialog that has already gone.
        if (dialog != null && dialog.isShowing()){
            dialog.dismiss();
        }
        if (response != null) {
            Toast.makeText(context,"Wallpaper set successfully.",Toast.LENGTH_SHORT).show();
            resultCallback.onResultListener(response);

        }
    }
}
