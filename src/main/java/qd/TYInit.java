/*
 * Implements the init callback as a no-op: the activity from the constructor is kept, and the init
 * result passed to onCall is ignored.
 */
package qd;

import android.app.Activity;

import com.tygrm.sdk.bean.TYRInitResult;
import com.tygrm.sdk.cb.IInitCB;

// 初始化 对应的虚拟接口类 类似C++ 的 virtual 函数
public class TYInit implements IInitCB {
    private Activity mActivity;

    public TYInit(Activity activity) {
        this.mActivity = activity;
    }

    // 初始化结果回调，此处不做处理
    @Override
    public void onCall(TYRInitResult tyrInitResult) {
    }
}
