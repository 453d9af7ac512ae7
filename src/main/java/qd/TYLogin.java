package qd;

import android.app.Activity;
import android.util.Log;

import com.tygrm.sdk.bean.TYRLoginResult;
import com.tygrm.sdk.cb.ILoginCB;

// 登录 对应的虚拟接口类 类似C++ 的 virtual 函数
public class TYLogin implements ILoginCB {
    private Activity mActivity;

    /**
     * This activity is passed to the channel login, so it must still be alive when onCall runs.
     */
    public TYLogin(Activity activity) {
        this.mActivity = activity;
    }

    // 登录回调：调用下级渠道的登录接口
    @Override
    public void onCall(TYRLoginResult tyrLoginResult) {
        Log.w("TYYSDK", "SDKFild.mSdkInstance : " + SDKFild.mSdkInstance);
        // Throws if the channel instance has not been created by an activity onCreate yet.
        SDKFild.mSdkInstance.login(mActivity, false);
    }

}
