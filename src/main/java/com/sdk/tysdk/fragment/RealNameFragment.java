/*
 * Real-name form: the user enters a name and an ID number, and the bind button checks both with
 * isLegal before acting. isLegal shows its own error message for the first check that fails, so
 * the click handler only needs its boolean. The back arrow returns through onBack.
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

import com.sdk.tysdk.interfaces.OnFragJumpListener;
import com.sdk.tysdk.utils.Ry;

import java.util.regex.Pattern;

@SuppressLint("ValidFragment")
public class RealNameFragment extends NewBaseF {
    public static final String TAG = RealNameFragment.class.getSimpleName();

    public RealNameFragment(OnFragJumpListener onFragJumpListener) {
        super(onFragJumpListener);
    }

    @Override
    void onScreenOrientationChange(boolean isLandscape) {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View inflate = inflater.inflate(Ry.layout.tysdkn_fragment_real_name, null, false);
        initView(inflate);
        return inflate;
    }

    private void initView(View view) {
        ImageView tysdkn_real_name_back = (ImageView) view.findViewById(Ry.id.tysdkn_real_name_back);
        tysdkn_real_name_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBack();
            }
        });

        final EditText tysdkn_et_real_name = (EditText) view.findViewById(Ry.id.tysdkn_et_real_name);
        final EditText tysdkn_et_id_card = (EditText) view.findViewById(Ry.id.tysdkn_et_id_card);
        Button tysdkn_btn_bind_real_name = (Button) view.findViewById(Ry.id.tysdkn_btn_bind_real_name);
        tysdkn_btn_bind_real_name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only leading and trailing spaces are trimmed; spaces inside the name still fail
                // the name pattern, so "Li Lei" is rejected while "LiLei" passes.
                String name = tysdkn_et_real_name.getText().toString().trim();
                String idCard = tysdkn_et_id_card.getText().toString().trim();
                // Error messages are shown inside isLegal, so only a true result needs handling
                // here.
                boolean legal = isLegal(name, idCard);
                if (legal) {
                    show("等待接口");
                }
            }
        });
    }

    /**
     * Checks in order (both fields present, name format, ID format) and shows only the first
     * failure's message; it returns true only when all three pass.
     */
    private boolean isLegal(String name, String idCard) {

        if (TextUtils.isEmpty(name) || TextUtils.isEmpty(idCard)) {
            show("不能为空！");
        } else {
            // Accepts 2 to 8 characters from the CJK range U+4E00 to U+9FA5, or 2 to 16 ASCII
            // letters; a mix of the two, or any digit, fails.
            String namePatternStr = "^(([\u4e00-\u9fa5]{2,8})|([a-zA-Z]{2,16}))$";
            // The first alternative takes 18 characters: a non-zero digit, five digits, a century
            // of 18, 19 or 20, two year digits, month 01 to 12, a day, three digits and a final
            // digit or X/x; for example 19900307 splits into 19, 90, 03, 07. The second takes 15
            // digits with a two-digit year and no check character.
            String idCardPatternStr = "(^[1-9]\\d{5}(18|19|20)\\d{2}((0[1-9])|(10|11|12))(([0-2][1-9])|10|20|30|31)\\d{3}[0-9Xx]$)|(^[1-9]\\d{5}\\d{2}((0[1-9])|(10|11|12))(([0-2][1-9])|10|20|30|31)\\d{3}$)";

            // Both patterns are compiled again on every check.
            Pattern namePattern = Pattern.compile(namePatternStr);
            Pattern idCardPattern = Pattern.compile(idCardPatternStr);
            // matches() needs the whole string to fit, so the pattern's anchors do not change the
            // result here.
            if (!namePattern.matcher(name).matches()) {
                show("姓名格式不正确，请尝试重新输入！");
            } else if (!idCardPattern.matcher(idCard).matches()) {
                show("身份证格式不正确，请尝试重新输入！");
            } else {
                return true;
            }
        }
        return false;
    }

    public static RealNameFragment newInstance(OnFragJumpListener onFragJumpListener) {
        Bundle args = new Bundle();
        RealNameFragment fragment = new RealNameFragment(onFragJumpListener);
        fragment.setArguments(args);
        return fragment;
    }
}
