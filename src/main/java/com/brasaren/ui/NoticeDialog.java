/*
 * Shows a notice whose text comes from a NoticeInfo, with a close button and an action button.
 * showNotice stores the notice before adding the fragment, because onCreateView reads its content.
 * The fragment is added through the overridden show, which commits allowing state loss and puts
 * the transaction on the back stack. startDownload starts an installed app with the notice's
 * banner id or opens the notice URL in a browser.
 */
package com.brasaren.ui;

import static com.brasaren.utils.BrasaRenUtil.getIdByName;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.DialogFragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brasaren.floating.NoticeInfo;
import com.brasaren.utils.LogUtil;
import com.brasaren.utils.StartAppWithPackageName;
import com.brasaren.utils.ToastUtil;
import com.brasaren.utils.BrasaRenUtil;

@SuppressLint({"NewApi","ValidFragment"})
public final class NoticeDialog extends DialogFragment {
	private TextView contentText;
	private ImageView actionButton;
	private ImageView exitButton;
    private View rootView;
    // Must be set before the view is built, because onCreateView reads its content.
    NoticeInfo notice;

	// 已安装则直接启动应用，否则用浏览器打开下载链接
	static void startDownload(NoticeDialog dialog) {
		String url = dialog.notice.getUrl();
		if (StartAppWithPackageName.isInstalled(dialog.getActivity(), "papau.cn")) {
			StartAppWithPackageName.doStartApplicationWithPackageName(dialog.getActivity(), "papau.cn", dialog.notice.getBannerId());
			return;
		}
		if (url != null && (url.startsWith("http") || url.startsWith("HTTP") || url.startsWith("Http"))) {
			LogUtil.i("BRASAREN", "链接：" + url);
			// Any exception from parsing the URI or starting the view intent, such as no app to
			// handle it, shows a failure toast and is logged.
			try {
				Uri uri = Uri.parse(url);
				dialog.startActivity(new Intent(Intent.ACTION_VIEW, uri));
				// The "preparing download" toast appears only after startActivity returns without
				// throwing.
				ToastUtil.showToast(dialog.getActivity(), "准备下载...");
				return;
			} catch (Exception e) {
				ToastUtil.showToast(dialog.getActivity(), "链接有误,下载失败");
				LogUtil.e("BRASAREN", "下载异常" + e);
				e.printStackTrace();
				return;
			}
		}
		ToastUtil.showToast(dialog.getActivity(), "链接为空,下载失败");
	}
    
	public final void showNotice(Activity activity,NoticeInfo notice)
    {
        if(!isAdded())
        {
        	this.notice = notice;
            show(activity.getFragmentManager(), "AdvertDialog");
        }
    }

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The dialog is cancelable, yet NoticeKeyListener consumes every key, so the back key
		// cannot close it.
		setCancelable(true);
		getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0));
		getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
		
       getDialog().setOnKeyListener(new NoticeKeyListener(this));
	   rootView = inflater.inflate(getIdByName(getActivity(), "layout", "xygame_notice_game_layout"), null);
       contentText = (TextView) rootView.findViewById(getIdByName(getActivity(), "id","tv_notice"));
       actionButton = (ImageView) rootView.findViewById(getIdByName(getActivity(), "id","iv_btn"));
       exitButton = (ImageView) rootView.findViewById(getIdByName(getActivity(), "id","iv_exit"));
       exitButton.setOnClickListener(new NoticeCloseListener(this));
       contentText.setText(notice.getContent());
       actionButton.setOnClickListener(new DownloadClickListener(this));
       // The root view is fixed at 350 by 250 dp, and the window itself is set to wrap its content
       // around that root.
       ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(BrasaRenUtil.dip2px(getActivity(), 350),BrasaRenUtil.dip2px(getActivity(), 250));
       rootView.setLayoutParams(params);
       getDialog().getWindow().setLayout(LinearLayout.LayoutParams.WRAP_CONTENT, 
               LinearLayout.LayoutParams.WRAP_CONTENT); 
		return rootView;
	}

	// 公告要求退出游戏：关闭公告，结束当前界面和进程
	final void exitGame() {
		// Allowing state loss lets the dismissal go through even after the activity has saved its
		// state. Finishing and killing the process follow it.
		dismissAllowingStateLoss();
		getActivity().finish();
		android.os.Process.killProcess(android.os.Process.myPid());
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}
	
	// Replaces DialogFragment.show and adds the fragment with commitAllowingStateLoss, so adding
	// it after the activity has saved its state does not throw as a plain commit would.
	public void show(FragmentManager manager, String tag) {
		FragmentTransaction transaction = manager.beginTransaction();
        transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        transaction.add(this, tag).addToBackStack(null);
        transaction.commitAllowingStateLoss();
    }
	
}
