/*
 * Builds each SDK dialog on one pattern: a layout goes into a CommonDialog with no title, text
 * views are filled by Ry.id, buttons are wired to listeners, and the dialog is shown. Results go
 * back through callbacks, not return values: a View.OnClickListener whose clicked view carries the
 * result in its tag (input text, or "1"/"0" for the switch), or a PayPassCallBack for the pay
 * password. showDialog, showMessageDialog, showTYPayPassDialog, showStatus and the input dialogs
 * wrap their work in AppUtils.runOnMain. showUpdata, showDialog_code, toAppPayDialog, forgetPwd
 * and showAccountList build and show on the caller's thread. Every id comes from Ry, so Ry.init
 * must have filled it first.
 */
package com.sdk.tysdk.utils;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import com.sdk.tysdk.adapter.AccountListAdapter;
import com.sdk.tysdk.handle.ForgetHandler;
import com.sdk.tysdk.interfaces.PayPassCallBack;
import com.sdk.tysdk.ui.CommonDialog;
import com.sdk.tysdk.ui.TYAppService;

/**
 * SDK 的各种对话框。网页 js 线程里调用的会投递到主线程再显示
 */
public class Dialogs {

    /**
     * Shared base for the dialogs built from a layout id. forgetPwd builds its own dialog because
     * it must inflate the view first to hand it to ForgetHandler.
     */
    private static CommonDialog create(Context context, int layout) {
        return new CommonDialog.Builder(context).setView(layout).setNoTitle(true).create();
    }

    /**
     * Returns a listener that only dismisses. Each call makes a new listener bound to the given
     * dialog.
     */
    private static View.OnClickListener dismiss(final CommonDialog dialog) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        };
    }

    /** 版本更新提示，点“立即更新”回调 l */
    public static void showUpdata(final Activity activity, final View.OnClickListener l) {
        final CommonDialog dialog = create(activity, Ry.layout.tysdkn_show_dialog_updata);
        // The dialog is dismissed before l runs. When l is null, the click only closes the dialog.
        dialog.setOnClickListener(Ry.id.tysdkn_updata_dialog, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (l != null) {
                    l.onClick(v);
                }
            }
        });
        dialog.show();
    }

    /** 礼包码：标题、提示、复制按钮文字、礼包码 */
    public static void showDialog_code(final Activity activity, String title, String hint, String btn,
                                       final String code, final View.OnClickListener l) {
        final CommonDialog dialog = create(activity, Ry.layout.tysdkn_show_dialog_dialog_code);
        dialog.setText(Ry.id.tysdkn_dialog_tv1, title);
        dialog.setText(Ry.id.tysdkn_dialog_tv2, hint);
        dialog.setText(Ry.id.tysdkn_dialog_code, code);
        // A null or empty btn keeps the layout's own button text. The same rule applies to each
        // optional button label below.
        if (!TextUtils.isEmpty(btn)) {
            dialog.setText(Ry.id.tysdkn_dialog_copy, btn);
        }
        dialog.setOnClickListener(Ry.id.tysdkn_dialog_close_code, dismiss(dialog));
        dialog.setOnClickListener(Ry.id.tysdkn_dialog_copy, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Puts the code on the clipboard as plain text labelled "code" and shows a toast.
                // It then closes the dialog and passes the copy button's view to l.
                ClipboardManager cm = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
                cm.setPrimaryClip(ClipData.newPlainText("code", code));
                AppUtils.show(activity, "复制成功");
                dialog.dismiss();
                if (l != null) {
                    l.onClick(v);
                }
            }
        });
        dialog.show();
    }

    /** 成功或失败的提示：标题、提示、按钮文字 */
    public static void showDialog(final Context context, final boolean isSuc, final String title,
                                  final String hint, final String btn) {
        // All view work, including creating the dialog, sits inside the Runnable, since Android
        // views may only be touched on the main thread.
        AppUtils.runOnMain(new Runnable() {
            @Override
            public void run() {
                CommonDialog dialog = create(context, Ry.layout.tysdkn_show_dialog_dialog);
                ImageView icon = dialog.getView(Ry.id.tysdkn_only_dialog_icon);
                icon.setImageResource(isSuc ? Ry.drawable.tysdkn_succ : Ry.drawable.tysdkn_fail);
                dialog.setText(Ry.id.tysdkn_only_dialog_tv1, title);
                dialog.setText(Ry.id.tysdkn_only_dialog_tv2, hint);
                if (!TextUtils.isEmpty(btn)) {
                    dialog.setText(Ry.id.tysdkn_only_dialog_tv3, btn);
                }
                // The button and the close icon both only dismiss. This dialog reports nothing
                // back.
                dialog.setOnClickListener(Ry.id.tysdkn_only_dialog_tv3, dismiss(dialog));
                dialog.setOnClickListener(Ry.id.tysdkn_only_dialog_close, dismiss(dialog));
                dialog.show();
            }
        });
    }

    /** 说明文字：标题、内容、关闭按钮文字 */
    public static void showMessageDialog(final Context context, final String title, final String content,
                                         final String closeText) {
        AppUtils.runOnMain(new Runnable() {
            @Override
            public void run() {
                // message() has already wired the top close icon. Here the bottom button gets its
                // optional label and also just dismisses.
                CommonDialog dialog = message(context, title, content);
                if (!TextUtils.isEmpty(closeText)) {
                    dialog.setText(Ry.id.tysdkn_dialog_message_konw, closeText);
                }
                dialog.setOnClickListener(Ry.id.tysdkn_dialog_message_konw, dismiss(dialog));
                dialog.show();
            }
        });
    }

    /**
     * Shared by showMessageDialog and toAppPayDialog. It fills the title and content and makes the
     * close icon dismiss, leaving the bottom button for the caller to label and wire.
     */
    private static CommonDialog message(Context context, String title, String content) {
        CommonDialog dialog = create(context, Ry.layout.tysdkn_show_dialog_messge);
        dialog.setText(Ry.id.tysdkn_dialog_message_title, title);
        dialog.setText(Ry.id.tysdkn_dialog_message_content, content);
        dialog.setOnClickListener(Ry.id.tysdkn_dialog_message_close, dismiss(dialog));
        return dialog;
    }

    /**
     * 该方式要去平台 App 里支付（type 1 支付宝，2 微信）：装了平台 App 就打开，没装就打开下载页
     */
    public static void toAppPayDialog(final Activity activity, int type, String text) {
        // Any type other than 1, such as 2 or 0, gets the WeChat title.
        final CommonDialog dialog = message(activity, type == 1 ? "支付宝支付" : "微信支付", text);
        // The installed state is read once, when the dialog is built. Both the button label and
        // the click action use this snapshot, even if the app is installed while the dialog is
        // open.
        final boolean installed = AppUtils.TYAPP(activity);
        dialog.setText(Ry.id.tysdkn_dialog_message_konw, installed ? "打开App" : "下载App");
        dialog.setOnClickListener(Ry.id.tysdkn_dialog_message_konw, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (installed) {
                    AppUtils.openApp(activity, AppUtils.TYY_APP_PACKAGE, null, null);
                } else if (TYAppService.sNewInitSdkBean != null) {
                    AppUtils.openWebView(activity, TYAppService.sNewInitSdkBean.tyyappdownloadurl);
                }
            }
        });
        dialog.show();
    }

    /** 宇币支付密码：paytype 为显示的支付内容 */
    public static void showTYPayPassDialog(final Activity activity, final String paytype, final PayPassCallBack cb) {
        AppUtils.runOnMain(new Runnable() {
            @Override
            public void run() {
                final CommonDialog dialog = create(activity, Ry.layout.tysdkn_dialog_typay_pass);
                final EditText pass = dialog.getView(Ry.id.tysdkn_dialog_pay_pass);
                dialog.setText(Ry.id.tysdkn_dialog_pay_money, paytype);
                dialog.setOnClickListener(Ry.id.tysdkn_dialog_pay_close, dismiss(dialog));
                dialog.setOnClickListener(Ry.id.tysdkn_dialog_pay_nopass, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        // The forgot-password button closes the dialog and hands control to
                        // cb.forget without any password.
                        cb.forget();
                    }
                });
                dialog.setOnClickListener(Ry.id.tysdkn_dialog_pay_goto, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The input is trimmed first. A blank entry keeps the dialog open and
                        // shows a toast; otherwise the dialog closes and the password goes to
                        // cb.pay.
                        String pwd = pass.getText().toString().trim();
                        if (TextUtils.isEmpty(pwd)) {
                            AppUtils.show(activity, "请输入支付密码");
                            return;
                        }
                        dialog.dismiss();
                        cb.pay(pwd);
                    }
                });
                dialog.show();
            }
        });
    }

    /** 开关选择：type "1" 为打开；点确定时 view 的 tag 为 "1" 或 "0" */
    public static void showStatus(final Context context, final String title, final String hint, final String type,
                                  final View.OnClickListener l) {
        AppUtils.runOnMain(new Runnable() {
            @Override
            public void run() {
                final CommonDialog dialog = create(context, Ry.layout.tysdkn_dialog_status);
                dialog.setText(Ry.id.tysdkn_dialog_tv1, title);
                dialog.setText(Ry.id.tysdkn_dialog_tv2, hint);
                final CheckBox box = dialog.getView(Ry.id.tysdkn_dialog_status_cb);
                // Only the exact string "1" starts checked. Null, "0" or any other value starts
                // unchecked.
                box.setChecked("1".equals(type));
                dialog.setOnClickListener(Ry.id.tysdkn_dialog_status_pos, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        // The state goes out through the clicked view's tag, so the listener reads
                        // v.getTag() instead of a parameter. For example, a checked box gives the
                        // tag "1".
                        v.setTag(box.isChecked() ? "1" : "0");
                        l.onClick(v);
                    }
                });
                dialog.show();
            }
        });
    }

    /** 网页的输入框：inputType 1 数字，2 密码，其他为文字；点按钮时 view 的 tag 为输入的内容 */
    public static void showInputLyaout(Context context, String hint, String title, int inputType, String btn,
                                       View.OnClickListener l) {
        // This method takes hint before title, while input() takes title first. No initial text is
        // set.
        input(context, title, null, hint, inputType, btn, l);
    }

    /** 修改昵称：输入的内容在 view 的 tag 里 */
    public static void setNameDialog(Activity activity, String current, View.OnClickListener l) {
        // Pre-fills the current nickname. inputType 0 keeps the text input defined in the layout.
        input(activity, "修改昵称", current, "请输入昵称", 0, "确定", l);
    }

    /** 小号名称：text 为原来的名称；输入的内容在 view 的 tag 里 */
    public static void showAddidLyaout(Context context, String title, String text, String hint, int inputType,
                                       String btn, View.OnClickListener l) {
        // Same as showInputLyaout, but the field starts with text, such as the old sub-account
        // name.
        input(context, title, text, hint, inputType, btn, l);
    }

    // 输入为空时对话框不关闭，调用方自己提示
    private static void input(final Context context, final String title, final String text, final String hint,
                              final int inputType, final String btn, final View.OnClickListener l) {
        AppUtils.runOnMain(new Runnable() {
            @Override
            public void run() {
                final CommonDialog dialog = create(context, Ry.layout.tysdkn_dialog_inputtext);
                dialog.setText(Ry.id.tysdkn_dialog_tv1, title);
                final EditText et = dialog.getView(Ry.id.tysdkn_dialog_input_et);
                // Null text shows an empty field, which is how showInputLyaout starts blank.
                et.setText(text);
                et.setHint(hint);
                // Type 1 forces number keys and type 2 masks the text. Any other value leaves the
                // layout's input type untouched.
                if (inputType == 1) {
                    et.setInputType(InputType.TYPE_CLASS_NUMBER);
                } else if (inputType == 2) {
                    et.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                }
                if (!TextUtils.isEmpty(btn)) {
                    dialog.setText(Ry.id.tysdkn_dialog_inputtext_pos, btn);
                }
                dialog.setOnClickListener(Ry.id.tysdkn_dialog_inputtext_nvi, dismiss(dialog));
                dialog.setOnClickListener(Ry.id.tysdkn_dialog_inputtext_pos, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String s = et.getText().toString().trim();
                        // l runs on every click, before the empty check. The tag holds the trimmed
                        // text, so "  abc " arrives as "abc".
                        v.setTag(s);
                        l.onClick(v);
                        if (!TextUtils.isEmpty(s)) {
                            dialog.dismiss();
                        }
                    }
                });
                dialog.show();
            }
        });
    }

    /** 找回密码 */
    public static void forgetPwd(Activity activity) {
        // Inflates the view here so ForgetHandler gets the same view the dialog shows, together
        // with a listener that dismisses the dialog.
        View view = View.inflate(activity, Ry.layout.tysdkn_dialog_forget, null);
        final CommonDialog dialog = new CommonDialog.Builder(activity).setView(view).setNoTitle(true).create();
        new ForgetHandler(view, activity, dismiss(dialog));
        dialog.show();
    }

    /** 已保存账号的下拉列表 */
    public static CommonDialog showAccountList(Activity activity, AccountListAdapter adapter) {
        // Returns the dialog it has shown, so the caller keeps a handle to dismiss it later.
        CommonDialog dialog = create(activity, Ry.layout.tysdkn_login_dialog_account_list);
        ListView list = dialog.getView(Ry.id.tysdkn_dialog_account_listview);
        list.setAdapter(adapter);
        dialog.show();
        return dialog;
    }
}
