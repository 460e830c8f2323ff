/*
 * Adapts a list of sharpness entries into simple rows that each show the entry's stream key,
 * recycling row views through a view holder kept in the tag.
 */
package com.ixnevex.tvlive2.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixnevex.tvlive2.data.SharpnessData;
import com.xw.tvlive2.R;

import java.util.ArrayList;
import java.util.List;

public class StreamAdapter extends BaseAdapter {


    private Context context;
    /**
     * The constructor overwrites this initializer, so the list passed in must be non-null, because
     * getCount() calls size() on it directly.
     */
    private List<SharpnessData> sharpnessDatas = new ArrayList<>();

    /**
     * The list is kept by reference, so later changes to it appear after notifyDataSetChanged().
     */
    public StreamAdapter(List<SharpnessData> sharpnessDatas, Context context) {
        this.sharpnessDatas = sharpnessDatas;
        this.context = context;
    }

    @Override
    public int getCount() {
        return sharpnessDatas.size();
    }

    @Override
    public Object getItem(int position) {
        return sharpnessDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids do not follow items when the list is reordered.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        StreamViewHolder viewHolder = null;
        // A row is inflated only when no recycled view is offered, and the holder is stored as its
        // tag so later calls skip findViewById. Inflating with a null parent drops the layout
        // params declared on the item layout's root.
        if (convertView == null) {
            viewHolder = new StreamViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_tv_live2_stream_layout, null);
            viewHolder.tvStream = convertView.findViewById(R.id.tv_stream_key);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (StreamViewHolder) convertView.getTag();
        }
        // Set on every call because a recycled row still shows the key of its previous position.
        viewHolder.tvStream.setText(sharpnessDatas.get(position).getStreamKey());
        return convertView;
    }

    class StreamViewHolder {

        private TextView tvStream;
    }

}
