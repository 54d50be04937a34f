/*
 * Fills a grid with the images of one gallery group fetched from DbManager, using the page
 * position passed to newInstance to choose the group. Tapping a cell starts GalleryActivity with
 * the cell position and the group, so the full view can open on the same image.
 */
package in.nortavan.bbmovie.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import in.nortavan.bbmovie.R;
import in.nortavan.bbmovie.activity.GalleryActivity;
import in.nortavan.bbmovie.adapter.GalleryAdapter;
import in.nortavan.bbmovie.dto.Gallery;
import in.nortavan.bbmovie.manager.DbManager;

import java.util.ArrayList;
import java.util.List;

/**
 * The images of one gallery group; page 0 shows group 1. A tap opens GalleryActivity at that image.
 */
public class GalleryGridViewFragment extends Fragment implements AdapterView.OnItemClickListener {

    private int groupId;

    public static GalleryGridViewFragment newInstance(int position) {
        GalleryGridViewFragment fragment = new GalleryGridViewFragment();
        Bundle args = new Bundle();
        args.putInt("position", position);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_gallery_grid, container, false);

        // Pages count from 0 but groups from 1, so page 2 asks for group 3.
        groupId = getArguments().getInt("position") + 1;
        List<Gallery> galleries = DbManager.getInstance(getActivity()).getGallerysByGroupId(groupId);
        // A null result becomes an empty list, so the adapter always gets a list and the grid
        // shows nothing instead of failing.
        if (galleries == null) {
            galleries = new ArrayList<>();
        }

        GridView galleryGridView = (GridView) view.findViewById(R.id.galleryGridView);
        galleryGridView.setAdapter(new GalleryAdapter(getActivity(), 0, galleries));
        galleryGridView.setOnItemClickListener(this);
        return view;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(getActivity(), GalleryActivity.class);
        // DATA is the index within this group's list and SUB_DATA is the group. GalleryActivity
        // must load the same group in the same order for the index to match.
        intent.putExtra("DATA", position);
        intent.putExtra("SUB_DATA", groupId);
        startActivity(intent);
    }
}
