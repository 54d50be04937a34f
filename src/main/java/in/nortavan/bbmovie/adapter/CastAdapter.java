/*
 * Renders list rows that each show every stored star and movie info. The data is read from
 * DbManager on each getView call. Each row first clears its two containers. It then inflates one
 * child view per record and binds the record's fields through the data-binding helper. For stars
 * it also loads the photo with Universal Image Loader, passing the default image drawable in the
 * display options.
 */
package in.nortavan.bbmovie.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import in.nortavan.bbmovie.R;
import in.nortavan.bbmovie.dto.MovieInfo;
import in.nortavan.bbmovie.dto.Star;
import in.nortavan.bbmovie.manager.DbManager;
import in.nortavan.bbmovie.utils.Utils;
import in.nortavan.image.AnimateFirstDisplayListener;
import in.nortavan.image.NortavanImage;
import in.nortavan.utils.NortavanDataBinding;

import java.util.List;

/**
 * Each row shows the stored stars and movie infos. The Integer array only sets the row count.
 */
public class CastAdapter extends ArrayAdapter<Integer> {

    private Context context;

    private ImageLoadingListener loadingListener = new AnimateFirstDisplayListener();

    public CastAdapter(Context context, int resource, Integer[] rows) {
        super(context, resource, rows);
        this.context = context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        if (convertView == null) {
            // A layout is inflated only when there is no recycled view; recycled rows are reused
            // and refilled below.
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.cast_item, parent, false);
        }

        LayoutInflater inflater = LayoutInflater.from(getContext());
        LinearLayout starsLL = (LinearLayout) convertView.findViewById(R.id.starsLL);
        LinearLayout movieInfosLL = (LinearLayout) convertView.findViewById(R.id.movieInfosLL);
        // Clearing first keeps a recycled row from holding its earlier children alongside the new
        // ones, which would double every entry.
        starsLL.removeAllViews();
        movieInfosLL.removeAllViews();

        // The database is queried for every row on every call, so all rows show the same data. A
        // null list leaves that section empty.
        List<Star> stars = DbManager.getInstance(context).getStars();
        if (stars != null) {
            for (Star star : stars) {
                View starView = inflater.inflate(R.layout.cast_star_item, starsLL, false);
                ImageView starIV = (ImageView) starView.findViewById(R.id.starIV);
                NortavanDataBinding.getInstance().setValueToView(starView, star);
                // The image path is built from the star's image id by Utils.getImagePath.
                ImageLoader.getInstance().displayImage(Utils.getImagePath(star.getImageId()), starIV, NortavanImage.getInstance().getDisplayImageOption(context, R.drawable.defaultimage, null, null), loadingListener);
                starsLL.addView(starView);
            }
        }

        List<MovieInfo> movieInfos = DbManager.getInstance(context).getMovieInfos();
        if (movieInfos != null) {
            for (MovieInfo movieInfo : movieInfos) {
                View movieInfoView = inflater.inflate(R.layout.movie_info_item, movieInfosLL, false);
                NortavanDataBinding.getInstance().setValueToView(movieInfoView, movieInfo);
                movieInfosLL.addView(movieInfoView);
            }
        }

        return convertView;
    }
}
