/*
 * Shows a form for binding a phone number to the account: one button requests a verification code
 * and a second submits the number with that code. Both handlers trim the input, validate it with
 * the matching isLegal overload, stop with a re-login message when TYAppService.token is empty,
 * and only then call NetHandler. A successful code request starts the shared TimeCount. The timer
 * locks the code button and shows a per-second countdown on it until it unlocks again. The timer
 * is created in initView and cancelled in onDestroyView.
 */
package com.sdk.tysdk.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.sdk.tysdk.bean.OnetError;
import com.sdk.tysdk.handle.NetHandler;
import com.sdk.tysdk.interfaces.NewNetCallBack;
import com.sdk.tysdk.interfaces.OnFragJumpListener;
import com.sdk.tysdk.ui.TYAppService;
import com.sdk.tysdk.utils.JsonUtil;
import com.sdk.tysdk.utils.Ry;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

@SuppressLint("ValidFragment")
public class BindPhoneFragment extends NewBaseF {
    public static final String TAG = "BindPhoneFragment";

    public BindPhoneFragment(OnFragJumpListener onFragJumpListener) {
        super(onFragJumpListener);
    }

    public static BindPhoneFragment newInstance(OnFragJumpListener onFragJumpListener) {
        Bundle args = new Bundle();

        BindPhoneFragment fragment = new BindPhoneFragment(onFragJumpListener);
        fragment.setArguments(args);
        return fragment;
    }

    private Button tysdkn_btn_get_code;
    /**
     * Whole-string pattern for an 11-digit number: a '1', a second digit from the listed groups,
     * an allowed third digit, then exactly eight more digits, so "13812345678" matches through
     * 13[0-9] followed by \d{8}, while a 10-digit or 12-digit string fails.
     */
    String regex = "^((13[0-9])|(14[5,7,9])|(15([0-3]|[5-9]))|(17[0,1,3,5,6,7,8])|(18[0-9])|(19[8|9]))\\d{8}$";
    /**
     * Shared between the code-request callback, which starts it, and onDestroyView, which cancels
     * it, so it must be assigned in initView before either runs.
     */
    TimeCount timeCount;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(Ry.layout.tysdkn_fragment_bind_phone, null, false);
        initView(view);
        return view;
    }


    private void initView(View view) {
        // Counts down 120000 ms with 1000 ms ticks, giving a cooldown of about two minutes before
        // another code can be requested.
        timeCount = new TimeCount(120000, 1000);
        ImageView imageView = (ImageView) view.findViewById(Ry.id.tysdkn_bind_phone_back);
        final EditText tysdkn_et_phone_number = (EditText) view.findViewById(Ry.id.tysdkn_et_phone_number);
        final EditText tysdkn_et_code = (EditText) view.findViewById(Ry.id.tysdkn_et_code);
        Button tysdkn_btn_bind_phone = (Button) view.findViewById(Ry.id.tysdkn_btn_bind_phone);
        imageView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                onBack();
            }
        });
        tysdkn_btn_get_code = (Button) view.findViewById(Ry.id.tysdkn_btn_get_code);
        tysdkn_btn_get_code.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                String phoneNumber = tysdkn_et_phone_number.getText().toString().trim();
                // Validation happens before the token check, so an invalid number produces its own
                // message even when the user is logged out.
                if (isLegal(phoneNumber)) {
                    if (TextUtils.isEmpty(TYAppService.token)) {
                        show("请重新登录后尝试操作！");
                        return;
                    }
                    NetHandler.sendMessage(phoneNumber, new NewNetCallBack<String>() {

                        @Override
                        public void onFail(OnetError e) {
                            show(e.getMsg());

                        }

                        @Override
                        public void onSuccess(String data) {
                            // Only a response whose "status" field equals "1" counts as success;
                            // any other status shows nothing and leaves the button usable.
                            if (JsonUtil.getFieldValue(data, "status").equals("1")) {
                                show("发送中,请耐心等待！");
                                // The cooldown starts only after the server accepts the request,
                                // so a failed send leaves the user free to retry at once.
                                timeCount.start();
                            }
                        }
                    });
                }
            }
        });
        tysdkn_btn_bind_phone.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                String phoneNumber = tysdkn_et_phone_number.getText().toString().trim();
                String code = tysdkn_et_code.getText().toString().trim();
                if (isLegal(phoneNumber, code)) {
                    if (TextUtils.isEmpty(TYAppService.token)) {
                        show("请重新登录后尝试操作！");
                        return;
                    }
                    NetHandler.bindPhone(phoneNumber, code, new NewNetCallBack<String>() {

                        @Override
                        public void onFail(OnetError e) {
                            show(e.getMsg());

                        }

                        @Override
                        public void onSuccess(String data) {
                            // As with the code request, a status other than "1" is silently
                            // ignored; no field is cleared and nothing else changes after a
                            // successful bind.
                            if (JsonUtil.getFieldValue(data, "status").equals("1")) {
                                show("绑定成功");
                            }
                        }
                    });
                }
            }
        });

    }

    /**
     * Checks emptiness first, so an empty string gets the "number cannot be empty" message instead
     * of the format message; returns true only on a full regex match.
     */
    private boolean isLegal(String number) {
        if (TextUtils.isEmpty(number)) {
            show("手机号码不能为空！");
            return false;
        }
        Pattern p = Pattern.compile(regex);
        Matcher m = p.matcher(number);
        if (m.matches()) {
            return true;
        } else {
            show("逗我呢，请输入正确的手机号！");
            return false;
        }

    }

    /**
     * Same checks as the one-argument overload, but the code's emptiness is tested only after the
     * number passes, so an invalid number with an empty code reports only the number error.
     */
    private boolean isLegal(String number, String code) {
        if (TextUtils.isEmpty(number)) {
            show("手机号码不能为空！");
            return false;
        }
        Pattern p = Pattern.compile(regex);
        Matcher m = p.matcher(number);
        if (m.matches()) {
            if (TextUtils.isEmpty(code)) {
                show("验证码不能为空");
                return false;
            }
            return true;
        } else {
            show("逗我呢，请输入正确的手机号！");
            return false;
        }

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cancelling here stops pending ticks from updating the code button after its view has
        // been torn down.
        timeCount.cancel();
    }

    @Override
    void onScreenOrientationChange(boolean isLandsdcape) {


    }

    class TimeCount extends CountDownTimer {


        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            tysdkn_btn_get_code.setText("重新发送");

            tysdkn_btn_get_code.setClickable(true);

            tysdkn_btn_get_code.setBackgroundResource(Ry.drawable.tysdkn_btn_yuanjiao_1);


        }

        @Override
        public void onTick(long millisUntilFinished) {
            tysdkn_btn_get_code.setClickable(false);

            // Integer division drops the fraction, so 119500 ms left displays as "119秒";
            // clickability is reset on every tick and restored only in onFinish.
            tysdkn_btn_get_code.setText(millisUntilFinished / 1000 + "秒");

            tysdkn_btn_get_code.setBackgroundResource(Ry.drawable.tysdkn_button_yuanjiao_2);


        }


    }
}
