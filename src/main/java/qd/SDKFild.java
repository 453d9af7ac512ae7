/*
 * Shares one channel SDK instance across the package through a static field.
 */
package qd;

import com.brasaren.GameSDK.IXYGameSDK;

// 用来保存渠道sdk实例对象
public class SDKFild {
    public static IXYGameSDK mSdkInstance; // 接入下级渠道sdk的实例
}
