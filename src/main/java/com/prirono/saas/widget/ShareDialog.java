/*
 * Bottom-anchored share picker that sends one ShareBean to WeChat, WeChat Moments, Weibo, QQ or
 * QZone through ShareAction. The dialog is built once in the constructor and left hidden. setData
 * stores the bean and shows it, and each platform tap passes that stored bean on. ShareAction is
 * created with this object as its PlatformActionListener, so ShareSDK results come back to
 * onComplete and onError. Those methods notify the optional IListener, show a toast and close the
 * dialog.
 */
package com.prirono.saas.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.wechat.utils.WechatClientNotExistException;
import cn.sharesdk.wechat.utils.WechatTimelineNotSupportedException;

import com.prirono.saas.R;
import com.prirono.saas.share.ShareAction;
import com.prirono.saas.share.ShareBean;
import com.prirono.saas.utils.CommonUtils;
import com.prirono.saas.utils.ToastUtil;

import java.util.HashMap;

/*** Des：分享 */

public class ShareDialog implements View.OnClickListener, PlatformActionListener {
	private Dialog mDialog;
	private Context mContext;
	/**
	 * Results of every share started here are delivered back to this object's
	 * PlatformActionListener methods.
	 */
	private ShareAction shareAction = new ShareAction(this);
	private ShareBean shareBean;
	private IListener listener;
	/**
	 * When true, the Weibo, QQ and QZone rows are hidden. The flag is read only in init, so the
	 * choice is fixed at construction.
	 */
	private boolean onlyWeChat;

	public ShareDialog(Context context, IListener listener, boolean onlyWeChat) {
		this.listener = listener;
		this.onlyWeChat = onlyWeChat;
		init(context);
	}

	private void init(Context context) {
		mContext = context;
		mDialog = new Dialog(mContext, R.style.CommonDialog);
		// The dialog is shown before its window content and attributes are set, and it is hidden
		// again at the end of init. It therefore stays invisible until setData.
		mDialog.show();
		View contentView = View.inflate(mContext, R.layout.item_dialog_share, null);
		contentView.findViewById(R.id.llWechatmoments).setOnClickListener(this);
		contentView.findViewById(R.id.llWechat).setOnClickListener(this);
		contentView.findViewById(R.id.llWB).setOnClickListener(this);
		contentView.findViewById(R.id.llQQ).setOnClickListener(this);
		contentView.findViewById(R.id.llQZone).setOnClickListener(this);
		contentView.findViewById(R.id.imgCancel).setOnClickListener(this);
		if (onlyWeChat) {
			contentView.findViewById(R.id.llWB).setVisibility(View.GONE);
			contentView.findViewById(R.id.llQQ).setVisibility(View.GONE);
			contentView.findViewById(R.id.llQZone).setVisibility(View.GONE);
		}
		mDialog.setCanceledOnTouchOutside(true);
		mDialog.setCancelable(true);
		WindowManager.LayoutParams lp = mDialog.getWindow().getAttributes();

		// The width spans the full screen, and the gravity below pins the window to the bottom.
		lp.width = CommonUtils.getScreenWidth(mContext);

		Window window = mDialog.getWindow();
		window.setContentView(contentView);
		window.setAttributes(lp);
		window.setGravity(Gravity.BOTTOM);
		mDialog.hide();
	}

	/**
	 * This must run before any platform tap; otherwise shareBean is still null when passed to
	 * ShareAction. A dialog that is already visible is hidden and shown again.
	 */
	public void setData(ShareBean shareBean) {
		this.shareBean = shareBean;
		if (mDialog.isShowing()) {
			mDialog.hide();
		}
		mDialog.show();
	}

	public void setListener(IListener listener) {
		this.listener = listener;
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		// Each row maps to one ShareAction method, all given the current bean. imgCancel only
		// closes the dialog.
		if (id == R.id.llWechatmoments) {
			shareAction.shareWeChatMoments(shareBean);
		} else if (id == R.id.llWechat) {
			shareAction.shareWeChat(shareBean);
		} else if (id == R.id.llWB) {
			shareAction.shareSinaWeibo(shareBean);
		} else if (id == R.id.llQQ) {
			shareAction.shareQQ(shareBean);
		} else if (id == R.id.llQZone) {
			shareAction.shareQZone(shareBean);
		} else if (id == R.id.imgCancel) {
			dismiss();
		}
	}

	public void dismiss() {
		if (mDialog != null) {
			mDialog.dismiss();
		}
	}

	@Override
	public void onComplete(Platform platform, int action, HashMap<String, Object> result) {
		if (listener != null) {
			listener.onComplete();
		}
		ToastUtil.showToast(mContext, "分享成功");
		dismiss();
	}

	@Override
	public void onError(Platform platform, int action, Throwable throwable) {
		if (listener != null) {
			listener.onError();
		}
		String message;
		// Both WeChat exceptions map to the same unavailable-client string. A message containing
		// "prevent duplicate publication" gets its own string, and every other failure shows
		// share_failed.
		if (throwable instanceof WechatClientNotExistException) {
			message = mContext.getResources()
					.getString(R.string.wechat_client_inavailable);
		} else if (throwable instanceof WechatTimelineNotSupportedException) {
			message = mContext.getResources()
					.getString(R.string.wechat_client_inavailable);
		} else if (throwable instanceof Throwable && throwable.toString() != null
				&& throwable.toString().contains("prevent duplicate publication")) {
			message = mContext.getResources().getString(R.string.prevent_duplicate);
		} else if (throwable.toString().contains("error")) {
			message = mContext.getResources().getString(R.string.share_failed);
		} else {
			message = mContext.getResources().getString(R.string.share_failed);
		}
		ToastUtil.showToast(mContext, message);
		dismiss();
	}

	@Override
	public void onCancel(Platform platform, int action) {

	}

	public interface IListener {
		void onComplete();

		void onError();
	}
}
