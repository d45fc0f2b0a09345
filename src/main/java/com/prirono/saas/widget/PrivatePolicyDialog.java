/*
 * Modal dialog presenting the privacy notice, with two link spans that open web pages derived from
 * the base URL given at creation, plus agree and decline buttons. The constructor only stores the
 * context and URL. showDialog must be used to display it, because that method shows the window,
 * sets the layout, disables back and outside cancel, sizes the width and builds the spanned text.
 * A button tap closes the dialog and then reports confirm or cancel to the listener passed to
 * showDialog.
 */
package com.prirono.saas.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.blankj.utilcode.util.SpanUtils;
import com.prirono.saas.R;
import com.prirono.saas.utils.DensityUtil;
import com.prirono.saas.web.activity.WebViewActivity;

/*** 隐私政策弹窗*/
@SuppressWarnings("all")
public class PrivatePolicyDialog extends Dialog implements View.OnClickListener {
	/**
	 * This is cast to Activity when sizing the window, so the caller must supply an Activity.
	 */
	private Context mContext;
	/**
	 * Base URL that the link spans append a page path to.
	 */
	private String mPolicUrl;
	private CommonDialogListener mListener;

	public interface CommonDialogListener{
		void confirm();
		void cancel();
	}

	public static PrivatePolicyDialog create(Context context, String policyUrl){
		return new PrivatePolicyDialog(context, policyUrl);
	}

	public PrivatePolicyDialog(Context context, String policyUrl) {
		this(context, R.style.Lib_CommonDialog, policyUrl);
	}

	public PrivatePolicyDialog(Context context, int themeResId, String policyUrl) {
		super(context, themeResId);
		mContext = context;
		mPolicUrl = policyUrl;
	}

	public void showDialog(final CommonDialogListener listener){
		// The content view is set after show(), and the findViewById calls below depend on that
		// layout already being set.
		show();
		setContentView(R.layout.dialog_private_policy);
		setCanceledOnTouchOutside(false);
		setCancelable(false);
		mListener = listener;
		Window window = getWindow();
		if (window != null) {
			WindowManager.LayoutParams lp = window.getAttributes();
			// The width is 80 percent of the window width, truncated to int; for example, 1080
			// pixels becomes 864.
			lp.width = (int)(DensityUtil.getWindowWidth((Activity) mContext) * 0.8);
			window.setAttributes(lp);
			window.setWindowAnimations(R.style.lib_dialog_anim);
		}
		TextView txtDesc = findViewById(R.id.txtDesc);
		TextView txtConfirm = findViewById(R.id.txtConfirm);
		TextView txtCancel = findViewById(R.id.txtCancel);
		txtConfirm.setOnClickListener(this);
		txtCancel.setOnClickListener(this);

		// A transparent highlight stops a tapped span from showing a colored press background.
		txtDesc.setHighlightColor(ContextCompat.getColor(mContext, R.color.transparent));
		// The text is built as a sequence of grey segments alternating with two clickable titles.
		// Each title opens WebViewActivity on the base URL plus its own path.
		SpanUtils.with(txtDesc)
				.append("长租通管家为了更好地保护您的隐私和信息安全，根据国家相关法律规定和国家标准制定了").setForegroundColor(ContextCompat.getColor(mContext, R.color.lib_grey_txt_color))
				.append("《长租通管家隐私保护服务政策》").setClickSpan(new ClickableSpan() {
					@Override
					public void onClick(@NonNull View widget) {
						// The privacy link targets the base URL followed by /mzPrivate; the
						// agreement span below uses /mzAgreement.
						String url = mPolicUrl + "/mzPrivate";
						WebViewActivity.toActivity(mContext, url);
					}

					@Override
					public void updateDrawState(@NonNull TextPaint ds) {
						// This recolors the link text and removes the default span underline.
						ds.setColor(ContextCompat.getColor(mContext, R.color.color_3477EDr));
						ds.setUnderlineText(false);
					}
				})
				.append("和").setForegroundColor(ContextCompat.getColor(mContext, R.color.lib_grey_txt_color))
				.append("《长租通管家用户服务协议》").setClickSpan(new ClickableSpan() {
			@Override
			public void onClick(@NonNull View widget) {
				String url = mPolicUrl + "/mzAgreement";
				WebViewActivity.toActivity(mContext, url);
			}

			@Override
			public void updateDrawState(@NonNull TextPaint ds) {
				ds.setColor(ContextCompat.getColor(mContext, R.color.color_3477EDr));
				ds.setUnderlineText(false);
			}
		})
				.append("，请您在使用前务必仔细阅读并透彻理解。若您同意隐私政策和用户协议，请点击“同意”并开始使用我们的产品和服务，长租通管家会全力保护您的个人信息安全。").setForegroundColor(ContextCompat.getColor(mContext, R.color.lib_grey_txt_color))
				.create();
	}

	@Override
	public void onClick(View v) {
		// The dialog is dismissed before either callback. A null listener makes either button
		// simply close the dialog.
		dismiss();
		int id = v.getId();
		if (id == R.id.txtConfirm) {
			if(mListener != null){
				mListener.confirm();
			}
		} else if (id == R.id.txtCancel) {
			if(mListener != null){
				mListener.cancel();
			}
		}
	}
}
