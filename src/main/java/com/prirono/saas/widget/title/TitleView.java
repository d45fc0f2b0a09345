/*
 * A title bar that reads text and icon attributes from XML, inflates the top layout into itself
 * and fills its left, second-left, center, right and second-right slots. readAttrs must run before
 * init, because init applies the stored values. init then wires each slot's click to a listener
 * field that stays null until its setter is called, and a click with no listener does nothing. All
 * later setters go through the MyViewHolder built in init, which exists as soon as either
 * constructor returns.
 */
package com.prirono.saas.widget.title;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prirono.saas.R;

public class TitleView extends LinearLayout {

    private OnLeftViewListener mLeftViewListener;
    /**
     * The second left slot uses the same listener type as the first.
     */
    private OnLeftViewListener mLeft2ViewListener;
    private OnCenterViewListener mCenterViewListener;
    private OnRightViewListener mRightViewListener;
    private OnRight2ViewListener mRight2ViewListener;
    private String mRightDesc;
    private String mLeftDesc;
    private String mLeft2Desc;
    private Drawable mLeftDrawable;
    private Drawable mLeft2Drawable;
    private Drawable mRightDrawable;
    private String mCenterDesc;
    private View viewAppTitle;

    private String mRight2Desc;
    private MyViewHolder mViewHolder;

    /**
     * The right slot is enabled only when the color equals the red color resource. Any other color
     * disables it, and a disabled view does not deliver clicks to mRightViewListener.
     */
    public void setRightTxtColor(int value){
        mViewHolder.llRight.setTextColor(value);
        if (value==getContext().getResources().getColor(R.color.red)){
            mViewHolder.llRight.setEnabled(true);
        }else {
            mViewHolder.llRight.setEnabled(false);
        }

    }


    public String getmCenterDesc() {
        return mCenterDesc;
    }

    public void setmCenterDesc(String mCenterDesc) {
        // Updates both the stored value and the shown text.
        this.mCenterDesc=mCenterDesc;
        mViewHolder.centView.setText(this.mCenterDesc);
    }

    public void setLeftViewDrawable(int ResourceId){
        // Unlike setmLeftDrawable, this does not store the resource in mLeftDrawable.
        mViewHolder.leftView.setImgResource(ResourceId);
    }
    public void setmLeftDrawable(Drawable mLeftDrawable) {
        this.mLeftDrawable = mLeftDrawable;
        mViewHolder.leftView.setImgDrawable(this.mLeftDrawable);
    }

    public void setRightDrawable(int ResourceId){
        mViewHolder.llRight.setImgResource(ResourceId);
    }

    public void setRightDesc(String mRightDesc) {
        this.mRightDesc = mRightDesc;
        // This switches the right button to text mode, which hides any image it showed.
        mViewHolder.llRight.setText(this.mRightDesc);
    }

    public TitleView(Context context, AttributeSet attrs,int defStyleAttr) {
        super(context, attrs,defStyleAttr);
        readAttrs(context,attrs);
        init();
    }
    public TitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttrs(context,attrs);
        init();

    }
    /**
     * Unset attributes come back null.
     */
    private void readAttrs(Context context,AttributeSet attrs){
        // The array must be recycled after reading, so every value is copied into a field first.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.TitleView);
        mLeftDesc = typedArray.getString(R.styleable.TitleView_leftDesc);
        mLeft2Desc = typedArray.getString(R.styleable.TitleView_left2Desc);
        mCenterDesc = typedArray.getString(R.styleable.TitleView_centerDesc);
        mRightDesc = typedArray.getString(R.styleable.TitleView_rightDesc);
        mRight2Desc = typedArray.getString(R.styleable.TitleView_right2Desc);

        mLeftDrawable = typedArray.getDrawable(R.styleable.TitleView_leftDrawable);
        mLeft2Drawable = typedArray.getDrawable(R.styleable.TitleView_left2Drawable);
        mRightDrawable = typedArray.getDrawable(R.styleable.TitleView_rightDrawable);
        typedArray.recycle();
    }

    private void init() {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);
        // It is inflated without a parent, so the layout root's own layout params are dropped;
        // addView supplies full width and wrap-content height instead.
        viewAppTitle = inflater.inflate(R.layout.top,null);
        addView(viewAppTitle, params);
        // Views are looked up from this TitleView, which searches the whole inflated tree.
        mViewHolder = new MyViewHolder(this);

        // Only non-empty text replaces the layout's defaults, because TextUtils.isEmpty treats
        // null and empty strings alike.
        if(!TextUtils.isEmpty(mLeftDesc))mViewHolder.leftView.setText(mLeftDesc);
        if(!TextUtils.isEmpty(mLeft2Desc))mViewHolder.leftView2.setText(mLeft2Desc);
        if(!TextUtils.isEmpty(mCenterDesc))mViewHolder.centView.setText(mCenterDesc);
        if(!TextUtils.isEmpty(mRightDesc))mViewHolder.llRight.setText(mRightDesc);
        if(!TextUtils.isEmpty(mRight2Desc))mViewHolder.llRight2.setText(mRight2Desc);

        // Drawables are applied after text, so a slot given both shows only the image: leftDesc
        // and leftDrawable set together leave the left button showing just its icon.
        if(mLeftDrawable != null)mViewHolder.leftView.setImgDrawable(mLeftDrawable);
        if(mLeft2Drawable != null)mViewHolder.leftView2.setImgDrawable(mLeft2Drawable);
        if(mRightDrawable != null)mViewHolder.llRight.setImgDrawable(mRightDrawable);

        mViewHolder.leftView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each click reads the listener field at tap time, so a listener set after
                // construction still takes effect.
                if(mLeftViewListener!=null)mLeftViewListener.onLeftViewonClick(v);
            }
        });
        mViewHolder.leftView2.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mLeft2ViewListener!=null)mLeft2ViewListener.onLeftViewonClick(v);
            }
        });
        mViewHolder.centView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mCenterViewListener!=null)mCenterViewListener.OnCenterViewClick(v);
            }
        });
        mViewHolder.llRight.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mRightViewListener!=null)mRightViewListener.OnRightViewonClick(v);
            }
        });

        // The second right slot is a plain TextView, so it only ever shows text.
        mViewHolder.llRight2.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mRight2ViewListener!=null)mRight2ViewListener.OnRigh2tViewonClick(v);
            }
        });

    }

    public void setBackgrount(int color) {
        // The color is applied to this view, to the inner root and to every slot, so none of them
        // keeps its own background.
        setBackgroundColor(color);
        mViewHolder.root.setBackgroundColor(color);
        mViewHolder.leftView.setBackgroundColor(color);
        mViewHolder.leftView2.setBackgroundColor(color);
        mViewHolder.centView.setBackgroundColor(color);
        mViewHolder.llRight.setBackgroundColor(color);
        mViewHolder.llRight2.setBackgroundColor(color);
    }

    public void setRootViewHeight(int px){
        // Changes only the inner root's height, in pixels, by writing to its existing layout
        // params and setting them again so the change is laid out.
        ViewGroup.LayoutParams params = mViewHolder.root.getLayoutParams();
        params.height=px;
        mViewHolder.root.setLayoutParams(params);
    }

    public void setCenterTextColor(int color){
        mViewHolder.centView.setTextColor(color);
    }

    public void setLineVisible(boolean isVisible){
        // A hidden line uses GONE, so it takes no space.
        mViewHolder.line.setVisibility(isVisible?VISIBLE:GONE);
    }


    /**
     * 设置是否显示
     * visibility
     */
    public void setRightViewVisiable(int visiable){
        // Takes a View visibility constant such as VISIBLE, INVISIBLE or GONE.
        mViewHolder.llRight.setVisibility(visiable);
    }

    public void setRight2ViewVisiable(int visibility){
        mViewHolder.llRight2.setVisibility(visibility);
    }

    public void setOnLeftViewListener(OnLeftViewListener listener ){
        this.mLeftViewListener=listener;
    }

    public void setOnLeft2ViewListener(OnLeftViewListener listener ){
        this.mLeft2ViewListener=listener;
    }
    public void setOnCenterViewListener(OnCenterViewListener listener ){
        mCenterViewListener =listener;
    }
    public void setOnRightViewListener(OnRightViewListener listener ){
        mRightViewListener =listener;
    }

    public void setOnRight2ViewListener(OnRight2ViewListener listener ){
        mRight2ViewListener =listener;
    }

    public interface OnLeftViewListener {
        public void onLeftViewonClick(View v);
    }
    public interface OnCenterViewListener {
        public void OnCenterViewClick(View v);
    }

    public interface OnRightViewListener {
        public void OnRightViewonClick(View v);
    }

    public interface OnRight2ViewListener {
        public void OnRigh2tViewonClick(View v);
    }

    /**
     * Caches the slot views so the setters don't repeat id lookups. Each field's type must match
     * the view declared in the top layout, or the assignment fails at run time with a
     * ClassCastException.
     */
    static class MyViewHolder {
        LinearLayout root;
        ImgTxtButton leftView;
        ImgTxtButton  leftView2;
        TextView centView;
        ImgTxtButton llRight;
        TextView llRight2;
        View line;

        public MyViewHolder(View view) {
            root = view.findViewById(R.id.ll_root);
            leftView = view.findViewById(R.id.view_left);
            leftView2 = view.findViewById(R.id.view_left2);
            centView = view.findViewById(R.id.view_center);
            llRight = view.findViewById(R.id.view_right);
            llRight2 = view.findViewById(R.id.view_right2);
            line = view.findViewById(R.id.line);
        }
    }
}
