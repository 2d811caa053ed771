/*
 * Shows one chat image full screen in a zoomable PhotoView. initLayout reads the image URL from
 * the fragment arguments and makes a single tap on the photo finish the hosting activity. It then
 * loads the image through Universal Image Loader while a progress indicator runs.
 */
package com.wellebex.interrogationnet.v1.fragment;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.wellebex.R;
import com.wellebex.base.annotation.InjectView;
import com.wellebex.base.fragment.WellebexBaseFragment;
import com.wellebex.ui.photoview.PhotoView;
import com.wellebex.ui.photoview.PhotoViewAttacher;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

/**
 * 聊天图片浏览
 *
 */
public class InterrogationnetChatImageFragment extends WellebexBaseFragment {

    @InjectView
    private PhotoView chatPicView;
    @InjectView
    private LinearLayout chatPicLayout;

    /** 传递图片Uri路径 */
    private String onlineChatpicUrl;

    @Override
    protected int getLayoutId() {
        return R.layout.wellebex_interrogationnet_imageshower_a1;
    }

    @Override
    protected void initLayout() {
        Bundle bundle = this.getArguments();
        if (bundle != null) {
            // The key is "onlinechatPicUrl" in this exact spelling; without arguments nothing is
            // loaded or wired.
            onlineChatpicUrl = bundle.getString("onlinechatPicUrl");
            initWholeView(R.id.chatPicView, null, 0, true);
            chatPicView.setOnPhotoTapListener(new PhotoViewAttacher.OnPhotoTapListener() {

                @Override
                public void onPhotoTap(View view, float x, float y) {
                    // Tapping anywhere on the photo closes the whole host activity, not just this
                    // fragment.
                    mParent.finish();
                }
            });
            ImageLoader imgloader = ImageLoader.getInstance();
            // Progress starts when loading begins and ends on completion, failure and cancellation
            // alike, so it is not left running whatever the outcome.
            imgloader.displayImage(onlineChatpicUrl,chatPicView,new ImageLoadingListener() {
                @Override
                public void onLoadingCancelled(String imageUri,View view) {
                    endProgress();
                }
                @Override
                public void onLoadingStarted(String imageUri,View view) {
                    startProgress();
                }
                @Override
                public void onLoadingFailed(String imageUri,View view,FailReason failReason) {
                    endProgress();
                }
                @Override
                public void onLoadingComplete(String imageUri,View view,Bitmap loadedImage) {
                    endProgress();
                }
            });
        }
    }
}
