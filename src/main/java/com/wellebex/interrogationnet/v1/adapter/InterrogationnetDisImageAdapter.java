/*
 * Feeds a grid of local image files and, while fewer paths than the limit are held, adds one extra
 * cell that shows an add icon. getCount and getView apply the same rule: below the limit the count
 * is the number of paths plus one, and the last position is the add cell. Each real path becomes a
 * file URI and is loaded asynchronously through ImageLoader, while the add cell cancels any load
 * still pending on its view.
 */
package com.wellebex.interrogationnet.v1.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import com.wellebex.R;
import com.wellebex.core.util.Handler_Image;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

/**
 * 图片adapter
 *
 */
public class  InterrogationnetDisImageAdapter  extends ArrayAdapter<String> {

	private final ArrayList<String> imagePaths;

	private final int imageMaxLimit;

	private final DisplayImageOptions defaultOption;

	/** 图片前缀 **/
	private String filePathFormat = "file:///%s";

	/**
	 * 构造器
	 */
	public InterrogationnetDisImageAdapter(Context context, ArrayList<String> imagePaths, int imageMaxLimit) {
		// Resource id 0 is passed because getView is overridden and the counts and items come from
		// imagePaths, not from ArrayAdapter's own storage.
		super(context, 0);
		this.imagePaths = imagePaths;
		this.imageMaxLimit = imageMaxLimit;

		this.defaultOption = Handler_Image.getImageOptions(R.drawable.wellebex_app_big_image_null);
	}

	@Override
	public int getCount() {
		// Example with a limit of 9: three paths give 4 cells, positions 0 to 2 hold images and 3
		// holds the add cell, while nine paths give 9 cells and no add cell.
		int total = imagePaths.size();
		if (total < imageMaxLimit) {
			total++;
		}
		return total;
	}

	@Override
	public String getItem(int position) {
		return imagePaths.get(position);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ImageView view;

		if (convertView == null) {
			view = (ImageView) View.inflate(parent.getContext(), R.layout.wellebex_item_interrogationnet_dis_image_v1, null);
			convertView = view;
		} else {
			view = (ImageView) convertView;
		}

		// The size check matters at the limit. There the last position is a real image, and
		// without the check that photo would be replaced by the add icon.
		if (position == getCount() - 1&&imagePaths.size() < imageMaxLimit) {
			view.setScaleType(ImageView.ScaleType.FIT_XY);
			view.setTag(null);
			// A photo still loading into this reused cell must not cover the add icon.
			ImageLoader.getInstance().cancelDisplayTask(view);
			view.setImageResource(R.drawable.wellebex_picture_add);
		} else {
			view.setScaleType(ImageView.ScaleType.CENTER_CROP);
			String filePath = String.format(filePathFormat, getItem(position));
			// The tag holds the URI being shown, and the add cell sets it to null, so a null tag
			// marks the add cell.
			view.setTag(filePath);
			ImageLoader.getInstance().displayImage(filePath, view, defaultOption);
		}

		return convertView;
	}

}
