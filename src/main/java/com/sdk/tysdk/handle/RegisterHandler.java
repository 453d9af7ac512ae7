/*
 * Drives a registration form inside a given root view, switching between phone registration with
 * an SMS code and plain username registration. Each change to the first input posts a message to
 * an inner Handler, which shows or hides the SMS row and sets isPhoneRegister. That flag later
 * decides which NetHandler call runs on submit. Submitting validates the fields, shows a
 * non-cancelable progress dialog through MyCallBack, and reports the result to the
 * OnRegisterCallBack. Sending an SMS starts a 60-second TimeCount that locks the send button; all
 * listeners share these view fields and flags, so init runs once, from the constructor.
 */
package com.sdk.tysdk.handle;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.sdk.tysdk.bean.OnetError;
import com.sdk.tysdk.interfaces.NewNetCallBack;
import com.sdk.tysdk.ui.CommonDialog;
import com.sdk.tysdk.ui.TYAppService;
import com.sdk.tysdk.ui.anim.GifView;
import com.sdk.tysdk.utils.AccountValidatorUtil;
import com.sdk.tysdk.utils.AppUtils;
import com.sdk.tysdk.utils.Ry;

public class RegisterHandler {
    private static final String TAG = "RegisterHandler";
    private Activity mActivity;
    private View mRoot;
    private TimeCount timecount;
    private TextView mSend;
    private String account;
    /**
     * Starts true, so the form opens in phone mode; only the username-registration link sets it
     * false and nothing sets it back, so once false the SMS row is not shown again.
     */
    private boolean isPhone = true;
    private EditText input3;
    private View sms_root,tysdkn_regist_pass_show;
    private OnRegisterCallBack mOnRegisterCallBack;
    /**
     * The handler field is initialized before this body runs, so it already exists when init
     * attaches the text listener that posts to it.
     */
    public RegisterHandler(Activity mActivity, View root,OnRegisterCallBack mOnRegisterCallBack) {
        this.mActivity=mActivity;
        this.mRoot=root;
        this.mOnRegisterCallBack=mOnRegisterCallBack;
        // 60000 ms in total with 1000 ms ticks, so the send button counts down once per second for
        // a minute.
        timecount=new TimeCount(60000, 1000);
        init();
    }

    /**
     * Chooses phoeR (with code) or accountR on submit; only handleMessage writes it, so it follows
     * the last text change of the first input.
     */
    private boolean isPhoneRegister;
    @SuppressLint("HandlerLeak")
    Handler handler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                case 0:
                    Log.e(TAG, "手机号注册");
                    sms_root.setVisibility(View.VISIBLE);
                    isPhoneRegister=true;
                    break;
                case 1:
                    sms_root.setVisibility(View.GONE);
                    isPhoneRegister=false;
                    break;
            }
            super.handleMessage(msg);
        }
    };

    private void init() {
        final EditText input1 = (EditText) mRoot.findViewById(Ry.id.tysdkn_reg_dilog_input1);
        final EditText input2 = (EditText) mRoot.findViewById(Ry.id.tysdkn_reg_dilog_input2);
        input3 = (EditText) mRoot.findViewById(Ry.id.tysdkn_reg_dilog_input3);
        final TextView title = (TextView) mRoot.findViewById(Ry.id.tysdkn_regist_title);
        final View account_registe = mRoot.findViewById(Ry.id.tysdkn_dialog_regist_account);
        sms_root=mRoot.findViewById(Ry.id.tysdkn_dialog_regist_sms_root);
        tysdkn_regist_pass_show= mRoot.findViewById(Ry.id.tysdkn_regist_pass_show);

        input1.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Posts 0 only in phone mode when the trimmed text has 11 characters and passes
                // AccountValidatorUtil.isMobile; typing the eleventh digit of a valid number
                // reveals the SMS row, and deleting one digit posts 1 and hides it again.
                account=s.toString().trim();
                Message m= null;
                if(isPhone && account.length()==11 && AccountValidatorUtil.isMobile(account)){
                    m=Message.obtain();
                    m.what=0;
                }else{
                    m=Message.obtain();
                    m.what=1;
                }
                handler.sendMessage(m);
            }
        });
        tysdkn_regist_pass_show.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // showpwd starts false, so the first tap shows the password as plain text and
                // selects the toggle view; the next tap masks it again.
                if (showpwd) {
                    input2.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    tysdkn_regist_pass_show.setSelected(false);
                    showpwd = false;
                } else {
                    showpwd = true;
                    input2.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                    tysdkn_regist_pass_show.setSelected(true);
                }
            }
        });
        mRoot.findViewById(Ry.id.tysdkn_dialog_regist_reginfo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the registration terms only after init data has arrived with a non-empty
                // reginfo link; otherwise the tap does nothing.
                if(TYAppService.sNewInitSdkBean!=null && !TextUtils.isEmpty(TYAppService.sNewInitSdkBean.reginfo)){
                    AppUtils.openWebView(mActivity, TYAppService.sNewInitSdkBean.reginfo);
                }
            }
        });
        account_registe.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isPhone=false;
                account_registe.setVisibility(View.INVISIBLE);
                sms_root.setVisibility(View.GONE);
                title.setText("用户注册");
                input1.setHint("请输入用户名");
                input1.setInputType(InputType.TYPE_CLASS_TEXT);
                // Clearing input1 fires afterTextChanged, which with isPhone now false posts
                // message 1, so isPhoneRegister is reset as well as the SMS row hidden.
                input1.setText("");
                input2.setText("");
            }
        });
        mSend = (TextView) mRoot.findViewById(Ry.id.tysdkn_reg_dilog_send_sms);
        mSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only emptiness is checked here; the number's format is left to the server, whose
                // error text is shown on failure.
                String number = input1.getText().toString().trim();
                if (TextUtils.isEmpty(number)) {
                    show("请输入手机号码");
                    return;
                }
                SendMSG(number);
            }
        });
        mRoot.findViewById(Ry.id.tysdkn_reg_dilog_commit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This local shadows the account field. Checks run in order: account, password,
                // then the code only when phone registration is active; the first empty one shows
                // a toast and stops the submit.
                String account = input1.getText().toString().trim();
                String pwd = input2.getText().toString().trim();
                String code = input3.getText().toString().trim();
                if(TextUtils.isEmpty(account)){
                    show("请输入用户名/手机号");
                    return;
                }else if(TextUtils.isEmpty(pwd)){
                    show("请输入密码");
                    return;
                }else if(isPhoneRegister &&TextUtils.isEmpty(code)){
                    show("请输入验证码");
                    return;
                }

                if(isPhoneRegister) {
                    phoeR(account, pwd, code);
                }else{
                    accountR(account,pwd);
                }
            }
        });
        mRoot.findViewById(Ry.id.tysdkn_reg_dilog_retrun).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mOnRegisterCallBack!=null) {
                    mOnRegisterCallBack.onBack();
                }
            }
        });


    }

    /**
     * Both registration paths share MyCallBack, which shows the progress dialog as soon as it is
     * constructed, before the request is sent.
     */
    private void accountR(String account, String pwd) {
        NetHandler.NewAccountRegiste(account, pwd, new MyCallBack(account,pwd));
    }

    private void phoeR(String account, String pwd, String code) {
        NetHandler.NewPhoneRegiste(account, pwd, code, new MyCallBack(account,pwd));
    }

    /**
     * Keeps the submitted credentials so success can hand them back; each submit builds a new
     * instance with its own dialog.
     */
    private class MyCallBack implements NewNetCallBack<String>{


        /**
         * Field initializers run before this body, so commonDialog already exists when its GIF
         * view is looked up and the dialog is shown.
         */
        public MyCallBack(String account,String pwd) {
            ((GifView)commonDialog.findViewById(Ry.id.tysdkn_dialog_register_progress_gif)).setMovieResource(Ry.raw.tysdkn_processbar);
            this.account=account;
            this.pwd=pwd;
            commonDialog.show();
        }
        String account,pwd;
        /**
         * Not cancelable, so it stays up until onFail or onSuccess dismisses it.
         */
        final CommonDialog commonDialog = new CommonDialog.Builder(mActivity)
                .setView(Ry.layout.tysdkn_dialog_progress)
                .setWidth(ViewGroup.LayoutParams.WRAP_CONTENT)
                .setHeight(ViewGroup.LayoutParams.MATCH_PARENT)
                .setGravity(Gravity.CENTER_VERTICAL)
                .setNoTitle(true)
                .setCancelable(false)
                .create();

        @Override
        public void onFail(OnetError error) {
            commonDialog.dismiss();
            if(mOnRegisterCallBack!=null) {
                mOnRegisterCallBack.ononRegisteFail(error);
            }
        }

        @Override
        public void onSuccess(String s) {
            commonDialog.dismiss();
            if(mOnRegisterCallBack!=null) {
                mOnRegisterCallBack.onRegisteSucc(account,pwd);
            }
        }
    }

    /**
     * Receives the registration outcome and the back button; every call site checks for null
     * first, so a null listener just drops these events.
     */
    public interface OnRegisterCallBack{
        void onRegisteSucc(String account,String pwd);
        void ononRegisteFail(OnetError error);
        void onBack();
    }
    private void show(String msg){
        AppUtils.show(mActivity,msg);
    }
    private boolean showpwd;
    /**
     * Keeps mSend unclickable while counting and makes it clickable again with resend text when
     * the time runs out.
     */
    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);//参数依次为总时长,和计时的时间间隔
        }

        @Override
        public void onFinish() {//计时完毕时触发
            mSend.setText("重新发送");
            mSend.setClickable(true);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            mSend.setClickable(false);
            // Whole seconds left by integer division: 45300 ms left shows 45秒.
            mSend.setText(millisUntilFinished / 1000 + "秒");
        }
    }
    //发送短信
    private void SendMSG(String number) {
        // Only a successful send starts the countdown, so after a failed request the button stays
        // clickable for a retry.
        NetHandler.SendMsg(number, "SMS_10985435", new NewNetCallBack<String>() {
            @Override
            public void onSuccess(String s) {
                timecount.start();
                show("验证码发送成功");
            }

            @Override
            public void onFail(OnetError error) {
                // Shows the server's message when an error object arrives, else a generic
                // send-failure text.
                if(error!=null){
                    show(error.getMsg());
                }else{
                    show("验证码发送失败");
                }
            }
        });
    }

}
