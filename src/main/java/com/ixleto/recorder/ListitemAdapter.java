/*
 * Shows a list of DataHolder recordings as rows and reuses each inflated row through a ViewHolder
 * stored as the view's tag. Each row shows the size and duration line, the name, and either a
 * checkbox that mirrors the item's checked flag or a button that asks ItemListActivity to show its
 * popup for that row's position.
 */
package com.ixleto.recorder;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.ixleto.recorder.models.DataHolder;
import com.ixleto.recorder.utils.MyImageView;

import java.util.List;

public class ListitemAdapter extends ArrayAdapter<DataHolder> {

    /**
     * getView reads every value from this list by position, so it must hold the same items the
     * adapter counts.
     */
    private List<DataHolder> mList;
    private int resourceId;
    private Context mContext;

    public ListitemAdapter(@NonNull Context context, int resource, @NonNull List<DataHolder> list) {
        super(context, resource, list);
        mContext = context;
        resourceId = resource;
        mList = list;
    }

    @NonNull
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        View view;
        // A new row stores its ViewHolder as the tag, and the reuse branch below reads that tag
        // back.
        if (convertView == null) {
            view = LayoutInflater.from(mContext).inflate(resourceId, parent, false);
            holder = new ViewHolder();
            holder.mTime = view.findViewById(R.id.timeTv);
            holder.mName = view.findViewById(R.id.nameTv);
            holder.mCheckBox = view.findViewById(R.id.checkbox);
            holder.dianIv = view.findViewById(R.id.diandian_btn);
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (ViewHolder) view.getTag();
        }
        // The listener is set again on every bind, so a recycled row opens the popup for its
        // current position. The cast needs the context to be an ItemListActivity.
        holder.dianIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((ItemListActivity) mContext).showPop(position);
            }
        });
        holder.mTime.setText("文件大小：" + mList.get(position).getFile_size() + " 时长：" + mList.get(position).getTime_span() + "s");
        holder.mName.setText(mList.get(position).getName());
        holder.mCheckBox.setChecked(mList.get(position).isChecked());
        // Both visibilities are reset on every bind, so a recycled row never shows the checkbox
        // and the button together.
        if (mList.get(position).isCheckShow()) {
            holder.mCheckBox.setVisibility(View.VISIBLE);
            holder.dianIv.setVisibility(View.GONE);
        } else {
            holder.mCheckBox.setVisibility(View.GONE);
            holder.dianIv.setVisibility(View.VISIBLE);
        }

        return view;
    }

    public class ViewHolder {
        public CheckBox mCheckBox;
        public TextView mName;
        public TextView mTime;
        public MyImageView dianIv;
    }
}
