/*
 * Grid adapter for image items. Each cell shows a downsampled thumbnail, decoded from the file
 * path held as the item's ID, plus a checkbox tied to the inherited selection list. It reuses
 * ItemsAdapter's loading, selection and click toggling, and replaces only the layout and the cell
 * binding. bindThumbnail is static so other adapters can share it.
 */
package com.obtatec.dataghost.data.ui.component;

import android.app.Activity;
import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;

import com.obtatec.dataghost.R;
import com.obtatec.dataghost.data.DataType;
import com.obtatec.dataghost.data.IDataInfo;

/**
 * 图片网格：缩略图加勾选框。
 */
public class ImageItemAdapter extends ItemsAdapter {
    /**
     * The decoder keeps every eighth pixel in each direction, so a thumbnail needs about 1/64 of
     * the full bitmap's memory; e.g. a 4000x3000 photo decodes to 500x375.
     */
    private static final int THUMB_SAMPLE = 8;

    public ImageItemAdapter(Activity activity, String dirName, DataType dataType) {
        super(activity, dirName, dataType);
    }

    @Override
    protected int getRowLayout() {
        return R.layout.image_show_list;
    }

    @Override
    public View getView(int position, View convertView, android.view.ViewGroup parent) {
        View view = convertView != null ? convertView
                : android.view.LayoutInflater.from(mActivity).inflate(getRowLayout(), parent, false);
        IDataInfo info = getItem(position);
        CheckBox checkBox = (CheckBox) view.findViewById(R.id.image_show_checkbox);
        // The tag lets code that only holds the checkbox find the item it belongs to.
        checkBox.setTag(info);
        checkBox.setChecked(mSelectedList.contains(info.getID()));
        bindThumbnail((ImageView) view.findViewById(R.id.image_show_iv), info);
        bindClick(view, checkBox, info);
        return view;
    }

    public static void bindThumbnail(ImageView imageView, IDataInfo info) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = THUMB_SAMPLE;
        // The ID is cast to String and used as the file path; decodeFile returns null for an
        // unreadable file, and setImageBitmap(null) leaves the cell empty.
        imageView.setImageBitmap(BitmapFactory.decodeFile((String) info.getID(), options));
    }
}
