/*
 * Shows a list of picture URLs as full-screen, zoomable pages in a dialog that opens on a chosen
 * page. showDialog stores the list and the start index, shows the dialog, and then builds the
 * window, pager and adapter. The adapter reads that same list for its page count and for each
 * page's URL, so the list must be set before initView runs. Each page is an ImageView driven by a
 * PhotoViewAttacher and filled by Glide. Views the pager removes go into a shared pool and are
 * reused for later pages, and a tap on any page reaches onClickListener and closes the dialog.
 */
package com.prirono.saas.widget.piczoom;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.prirono.saas.R;
import com.prirono.saas.widget.piczoom.photoview.PhotoViewAttacher;

import java.util.ArrayList;
import java.util.List;

public class ShowPicturesZoomDialog extends Dialog implements PhotoViewAttacher.OnClickListener{

    private Context mContext ;
    private ViewPager mViewPager;
    private InnerPageAdapter mAdapter;
    private TextView mTestViewIndicator;
    /**
     * Pool of page views the pager has removed; destroyItem adds to it and instantiateItem takes
     * from its front before making a new view.
     */
    private List<ImageView> mViewLists = new ArrayList<ImageView>() ;
    private List<String> mPicutreUrls = new ArrayList<String>();
    /**
     * Requested start page; it is checked against the list size only when the pager is set up.
     */
    private int mIndex ;

    public ShowPicturesZoomDialog(Context context, int theme) {
        super(context, theme);
        this.mContext = context;
    }

    public ShowPicturesZoomDialog(Context context) {
        this(context, R.style.activity_dialog);
    }
    
    /**
     * Calling show() alone leaves the dialog without content, since the content view is set only
     * in initView. The list and index are stored first because initView, run right after show,
     * sizes the adapter from them, and each call builds the content again with a new adapter.
     */
    public void showDialog(List<String> pictureUrls , int index)
    {
        this.mPicutreUrls = pictureUrls;
        this.mIndex = index ;
        show();
        initView();
    }

    private void initView() {

        // The window is stretched to the whole screen with no decor padding, so the pager fills
        // the display.
        Window window = getWindow();
        if (window != null) {
            View decorView = window.getDecorView();
            decorView.setPadding(0, 0, 0, 0);
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.MATCH_PARENT;
            window.setAttributes(lp);
            //设置动画
            window.setWindowAnimations(R.style.dialogWindowAnim);
        }
        
        setContentView(R.layout.dialog_showpictureszoom);
        mViewPager = (ViewPager) findViewById(R.id.viewpager);
        mTestViewIndicator= (TextView) findViewById(R.id.tv_indicator);
        mAdapter = new InnerPageAdapter();
        mViewPager.setAdapter(mAdapter);
        mViewPager.setOffscreenPageLimit(0);
        mViewPager.addOnPageChangeListener(new InnerPageChangeListener());
        // An index outside the list falls back to the first page: with 3 URLs, an index of 5 or -1
        // opens page 0, and an index of 2 opens the last page.
        mViewPager.setCurrentItem(( mIndex >= 0 && mIndex < mPicutreUrls.size() ) ? mIndex  : 0);
    }

    private class InnerPageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrollStateChanged(int state) {

        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            // Shows a 1-based count: position 0 with 3 URLs reads 1/3.
            mTestViewIndicator.setText((position + 1) + "/" + mPicutreUrls.size());
        }

        @Override
        public void onPageSelected(int position) {

        }

    }

    
    private class InnerPageAdapter extends PagerAdapter{

        @Override
        public int getCount() {
            return mPicutreUrls.size() ;
        }

        @Override
        public void destroyItem(View view, int position, Object object) {
            // The page object is the ImageView itself; it is taken off the pager and kept in the
            // pool for a later instantiateItem.
            ImageView imgView  = (ImageView) object;
            mViewLists.add(imgView);
             ((ViewPager)view).removeView(imgView);
        }

        @Override
        public Object instantiateItem(View view, int position) {
            ImageView imgView = null ;
            // With an empty pool a new full-size ImageView is made; otherwise the oldest pooled
            // view is reused.
            if(mViewLists.size() ==0){
                ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                imgView = new ImageView(mContext);
                imgView.setLayoutParams(lp);
                imgView.setBackgroundColor(0xFFFFFF);
            }else{
                imgView = mViewLists.remove(0);
                // 复用的视图先取消上一页的加载（图片随之清掉），并清掉上一页的背景
                Glide.with(mContext).clear((CustomTarget<?>) imgView.getTag());
                imgView.setBackgroundColor(0xFFFFFF);
            }
            
            // A fresh attacher is made for every page instance, reused views included, with its
            // tap routed to this dialog and zoom allowed up to 10 times.
            final PhotoViewAttacher attacher = new PhotoViewAttacher(imgView);
            attacher.setOnclickListener(ShowPicturesZoomDialog.this);
            attacher.setMaxScale(10);
            final ImageView imageView = imgView;
            final String pictureUrl = mPicutreUrls.get(position);
            // Only a non-empty URL starts a load; a null or empty one shows the error image as the
            // background instead.
            if(pictureUrl != null && pictureUrl.length() > 0 )
            {
            	// The target returned by into() is kept as the view's tag, so a later reuse of
            	// this view can clear this load. The request first shows a thumbnail at 2% of full
            	// size and skips both memory and disk cache, so each visit to a page fetches the
            	// picture again.
            	imgView.setTag(Glide.with(mContext)
                .load(pictureUrl)
                .thumbnail(0.02f)
                .skipMemoryCache(true)
                .diskCacheStrategy( DiskCacheStrategy.NONE )
                .into(new CustomTarget<Drawable>() {
                    @Override
                    public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                        // The drawable is set before update, so the attacher works on the loaded
                        // image.
                        imageView.setImageDrawable(resource);
                        attacher.update();
                    }
                    // A cleared load (the view is reused, or the screen is destroyed) takes its
                    // drawable off the view.
                    @Override
                    public void onLoadCleared(Drawable placeholder) {
                        imageView.setImageDrawable(placeholder);
                    }
                }));
            }else
            {
                
                imageView.setBackgroundResource(R.drawable.image_error_300_200);
            }
            
            
            ((ViewPager)view).addView(imgView);
            return imgView;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Pages are keyed by their own view, matching what instantiateItem returns.
            return view == object;
        }
    }

    @Override
    public void onClickListener() {
        // Taps reported by any page's attacher close the dialog.
        dismiss();
    }
    
    
}
