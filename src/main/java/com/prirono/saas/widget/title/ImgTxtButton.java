/*
 * A clickable RelativeLayout holding an icon and a label from button_with_text_n_img that shows
 * only one of them at a time. Setting an image hides the text, and setting text hides the image.
 * The color and size setters change the text without touching visibility.
 */
package com.prirono.saas.widget.title;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prirono.saas.R;

public class ImgTxtButton extends RelativeLayout {

    private ImageView imgView;
    private TextView textView;

    public ImgTxtButton(Context context) {
        // Passing null attributes lets the button be built from code with the layout's defaults.
        this(context,null);
    }

    public ImgTxtButton(Context context,AttributeSet attrs) {
        super(context,attrs);
        // It is inflated with attachToRoot set to true, so the children become part of this layout
        // and findViewById below can find them.
        LayoutInflater.from(context).inflate(R.layout.button_with_text_n_img, this,true);

        imgView = (ImageView) findViewById(R.id.img_view);
        textView = (TextView) findViewById(R.id.text_view);

        // The layout itself takes clicks and focus, so a listener set on the whole button fires
        // when the button is tapped.
        setClickable(true);
        setFocusable(true);
    }

    /**
     * 设置图标
     * @param resource 资源
     */
    public void setImgResource(int resource){
        imgView.setImageResource(resource);
        imgView.setVisibility(View.VISIBLE);
        textView.setVisibility(View.GONE);
    }

    /**
     * 设置图标
     * @param drawable 实例
     */
    public void setImgDrawable(Drawable drawable){
        imgView.setImageDrawable(drawable);
        imgView.setVisibility(View.VISIBLE);
        textView.setVisibility(View.GONE);
    }

    /**
     * 设置文字
     * @param text 文字
     */
    public void setText(String text){
        textView.setText(text);
        textView.setVisibility(View.VISIBLE);
        imgView.setVisibility(View.GONE);
    }

    /**
     * 设置文字颜色
     * @param color 颜色
     */
    public void setTextColor(int color){
        this.textView.setTextColor(color);
    }

    /**
     * 设置文字大小
     * @param size 大小
     */
    public void setTextSize(float size){
        this.textView.setTextSize(size);
    }
    /**
     * 获取文字
     */
    public String getText(){
        // Returns the label even while it is hidden behind an image.
        return this.textView.getText().toString();
    }

}
