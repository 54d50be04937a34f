/*
 * Shows a list of Gallery entries as item views, each holding one image that the image loader
 * fetches from a path built from the entry's image id. The list given to the constructor goes to
 * ArrayAdapter and is also kept in its own field. getItem and getCount read only that field, so
 * setGalleryImages changes what is shown but does not itself refresh any views. getView reuses or
 * inflates the item layout, then passes its ImageView to ImageLoader along with a default
 * placeholder drawable.
 */
package in.nortavan.bbmovie.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import in.nortavan.bbmovie.R;
import in.nortavan.bbmovie.dto.Gallery;
import in.nortavan.bbmovie.utils.Utils;
import in.nortavan.image.AnimateFirstDisplayListener;
import in.nortavan.image.NortavanImage;

import java.util.List;

public class GalleryAdapter extends ArrayAdapter<Gallery> {

    /**
     * Backing list for getItem and getCount; it is read directly, so its size decides how many
     * items the view asks for.
     */
    private List<Gallery> galleryImages;
    private Context context;

    private ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();
    private SimpleImageLoadingListener loadingListener = new AnimateFirstDisplayListener();

    public GalleryAdapter(Context context, int resource, List<Gallery> galleryImages) {
        super(context, resource, galleryImages);
        this.galleryImages = galleryImages;
        this.context = context;
    }

    /**
     * Only replaces the field; the caller must notify the adapter before the new list appears on
     * screen.
     */
    public void setGalleryImages(List<Gallery> galleryImages) {
        this.galleryImages = galleryImages;
    }

    @Override
    public Gallery getItem(int position) {
        return galleryImages.get(position);
    }

    @Override
    public int getCount() {
        return galleryImages.size();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {


        // The id is read before any view work because it alone decides which image path
        // Utils.getImagePath builds for this item.
        Long id = getItem(position).getImageId();

        // Check if an existing view is being reused, otherwise inflate the view
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.gallery_layout_item, parent, false);
        }

        // Looked up on each bind because a reused view keeps the same layout, and only the image
        // source changes per position.
        ImageView galleryIV = (ImageView) convertView.findViewById(R.id.galleryIV);
        // Populate the data into the template view using the data object

        ImageLoader.getInstance().displayImage(Utils.getImagePath(id), galleryIV, NortavanImage.getInstance().getDisplayImageOption(context, R.drawable.defaultimage, null, null), loadingListener);
        // Return the completed view to render on screen
        return convertView;
    }
}
