/*
 * Shows the videos of one group from the local database in a list. newInstance stores the pager
 * position in the fragment's arguments. onCreateView reads that position back, turns it into a
 * group id and queries DbManager. It then hands the rows to a VideoAdapter, with the hosting
 * activity as the listener for its events.
 */
package in.nortavan.bbmovie.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import in.nortavan.bbmovie.R;
import in.nortavan.bbmovie.adapter.VideoAdapter;
import in.nortavan.bbmovie.dto.Video;
import in.nortavan.bbmovie.interfaces.OnEventListener;
import in.nortavan.bbmovie.manager.DbManager;

import java.util.ArrayList;
import java.util.List;

/**
 * The videos of one group; page 0 shows group 1.
 */
public class VideoListViewFragment extends Fragment {

    public static VideoListViewFragment newInstance(int position) {
        VideoListViewFragment fragment = new VideoListViewFragment();
        Bundle args = new Bundle();
        // The key "position" must match the one read in onCreateView.
        args.putInt("position", position);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_video_list, container, false);

        // Pages count from 0 and groups from 1, so page 2 loads group 3; this needs the arguments
        // set by newInstance.
        int groupId = getArguments().getInt("position") + 1;
        List<Video> videos = DbManager.getInstance(getActivity()).getVideosByGroupId(groupId);
        // A null result becomes an empty list, so the adapter always gets a list and the screen
        // shows no rows.
        if (videos == null) {
            videos = new ArrayList<>();
        }

        ListView videoListView = (ListView) view.findViewById(R.id.videoListView);
        // The host activity must implement OnEventListener, or this cast throws
        // ClassCastException.
        videoListView.setAdapter(new VideoAdapter(getActivity(), 0, videos, (OnEventListener) getActivity()));
        return view;
    }
}
