/*
 * Lists fan wall topics from its own list field and binds each one to a forum_item row through the
 * data-binding helper.
 */
package in.nortavan.bbmovie.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import in.nortavan.bbmovie.R;
import in.nortavan.bbmovie.dto.FanWallTopic;
import in.nortavan.utils.NortavanDataBinding;

import java.util.List;

/**
 * Adapter for fan wall topic rows.
 */
public class ForumAdapter extends ArrayAdapter<FanWallTopic> {

    /**
     * getItem and getCount read this field, not the base adapter's list, so it must not be null.
     * setFanWallTopics does not notify; callers must call notifyDataSetChanged afterwards for the
     * list to redraw.
     */
    private List<FanWallTopic> fanWallTopics;

    public ForumAdapter(Context context, int resource, List<FanWallTopic> fanWallTopics) {
        super(context, resource, fanWallTopics);
        this.fanWallTopics = fanWallTopics;
    }

    public void setFanWallTopics(List<FanWallTopic> fanWallTopics) {
        this.fanWallTopics = fanWallTopics;
    }

    @Override
    public FanWallTopic getItem(int position) {
        return fanWallTopics.get(position);
    }

    @Override
    public int getCount() {
        return fanWallTopics.size();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.forum_item, parent, false);
        }

        NortavanDataBinding.getInstance().setValueToView(convertView, getItem(position));
        return convertView;
    }
}
