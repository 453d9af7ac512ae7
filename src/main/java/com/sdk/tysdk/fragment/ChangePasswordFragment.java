/*
 * Lets a logged-in user change the password by typing the old one and the new one twice. A single
 * button handler trims the three fields and validates them with isLegal. It stops with a re-login
 * message if TYAppService.token is empty and otherwise sends the old and new passwords through
 * NetHandler.changePwd. On a success status the three fields are cleared.
 */
package com.sdk.tysdk.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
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

@SuppressLint("ValidFragment")
public class ChangePasswordFragment extends NewBaseF {
    public static final String TAG = "ChangePasswordFragment";

    public ChangePasswordFragment(OnFragJumpListener onFragJumpListener) {
        super(onFragJumpListener);
    }

    public static ChangePasswordFragment newInstance(OnFragJumpListener onFragJumpListener) {
        Bundle args = new Bundle();

        ChangePasswordFragment fragment = new ChangePasswordFragment(onFragJumpListener);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(Ry.layout.tysdkn_fragment_change_password, null, false);
        initView(view);
        return view;
    }

    private void initView(View view) {
        ImageView imageView = (ImageView) view.findViewById(Ry.id.tysdkn_change_password_back);
        imageView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                onBack();
            }
        });
        final EditText tysdkn_et_old_password = (EditText) view.findViewById(Ry.id.tysdkn_et_old_password);
        final EditText tysdkn_et_new_password = (EditText) view.findViewById(Ry.id.tysdkn_et_new_password);
        final EditText tysdkn_et_confirm_password = (EditText) view.findViewById(Ry.id.tysdkn_et_confirm_password);
        Button tysdkn_btn_change_password = (Button) view.findViewById(Ry.id.tysdkn_btn_change_password);
        tysdkn_btn_change_password.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Declared final so the anonymous callback below can capture it; the confirmation
                // value is only used for validation and is not sent.
                final String oldPwd = tysdkn_et_old_password.getText().toString().trim();
                final String newPwd = tysdkn_et_new_password.getText().toString().trim();
                String confirmPwd = tysdkn_et_confirm_password.getText().toString().trim();
                if (isLegal(oldPwd, newPwd, confirmPwd)) {
                    // Token check runs after validation, so input errors are reported even when
                    // the session is missing.
                    if (TextUtils.isEmpty(TYAppService.token)) {
                        show("请重新登录后尝试操作！");
                        return;
                    }
                    NetHandler.changePwd(oldPwd, newPwd, new NewNetCallBack<String>() {

                        @Override
                        public void onFail(OnetError e) {
                            show(e.getMsg());
                        }

                        @Override
                        public void onSuccess(String data) {
                            // Fields are cleared only when "status" equals "1"; on another status
                            // or on failure the typed values stay so the user can correct and
                            // resend.
                            if (JsonUtil.getFieldValue(data, "status").equals("1")) {
                                show("修改成功！");
                                tysdkn_et_old_password.setText("");
                                tysdkn_et_new_password.setText("");
                                tysdkn_et_confirm_password.setText("");
                            }
                        }
                    });
                }
            }
        });
    }

    /**
     * Rejects if any of the three values is empty, then if new and confirmation differ
     * (case-sensitive equals). The old and new passwords are never compared with each other, so
     * reusing the old password passes.
     */
    private boolean isLegal(String old, String newPwd, String confirmPwd) {
        if (TextUtils.isEmpty(old) || TextUtils.isEmpty(newPwd) || TextUtils.isEmpty(confirmPwd)) {
            show("输入不能为空！");
            return false;
        }
        if (!newPwd.equals(confirmPwd)) {
            show("密码两次输入不一致，请重新输入！");
            return false;
        }
        return true;
    }

    @Override
    void onScreenOrientationChange(boolean isLandsdcape) {

    }
}
