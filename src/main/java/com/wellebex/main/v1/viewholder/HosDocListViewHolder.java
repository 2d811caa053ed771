/*
 * A view holder for one recommended doctor. createView inflates the item layout once, and showData
 * fills it with the photo loaded through Universal Image Loader and three text fields. The count
 * passed at construction decides which position hides its divider, so it has to match the
 * adapter's item count.
 */
package com.wellebex.main.v1.viewholder;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.wellebex.R;
import com.wellebex.core.adapter.ViewHolderBase;
import com.wellebex.main.v1.entity.db.DoctorItemDB;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * One recommended doctor of the home page's horizontal list: photo, name, title and department.
 * The divider after the last of count items is hidden.
 */
public class HosDocListViewHolder extends ViewHolderBase<DoctorItemDB> {
    private DisplayImageOptions options;
    /**
     * The size of the list this holder belongs to, fixed at construction.
     */
    private int count;
    private ImageView mainDocIvPhoto;
    private TextView mainDocTvName;
    private TextView mainDocTvTitle;
    private TextView mainDocTvSect;
    private View mainDocDivider;

    public HosDocListViewHolder(DisplayImageOptions options, int count) {
        this.options = options;
        this.count = count;
    }

    @Override
    public View createView(LayoutInflater layoutInflater) {
        // The child views are looked up once here and reused by every showData call.
        View view = layoutInflater.inflate(R.layout.wellebex_item_main_doc_v1, null);
        mainDocIvPhoto = (ImageView) view.findViewById(R.id.mainDocIvPhoto);
        mainDocTvName = (TextView) view.findViewById(R.id.mainDocTvName);
        mainDocTvTitle = (TextView) view.findViewById(R.id.mainDocTvTitle);
        mainDocTvSect = (TextView) view.findViewById(R.id.mainDocTvSect);
        mainDocDivider = view.findViewById(R.id.mainDocDivider);
        return view;
    }

    @Override
    public void showData(int position, DoctorItemDB itemData, View ownView) {
        // A null item leaves the view showing its previous content.
        if (itemData != null) {
            ImageLoader.getInstance().displayImage(itemData.getHeadPhoto(), mainDocIvPhoto, options);
            mainDocTvName.setText(itemData.getName());
            mainDocTvTitle.setText(itemData.getTitleShown());
            mainDocTvSect.setText(itemData.getSectName());
            // Example: with count 5, position 4 hides the divider and positions 0 to 3 show it. If
            // count differs from the real size, a different row hides it, or none does.
            mainDocDivider.setVisibility(position == count - 1 ? View.GONE : View.VISIBLE);
        }
    }
}
