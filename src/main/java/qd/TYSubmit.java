/*
 * Translates a TYRSDK role upload into channel UserExtraData and submits it through the shared
 * channel instance. The upload type selects the data type, the role, balance and server fields are
 * copied across, and the level name and gender are fixed values.
 */
package qd;

import android.app.Activity;

import com.tygrm.sdk.bean.TYRUploadInfo;
import com.tygrm.sdk.cb.ISubmitCB;
import com.tygrm.sdk.constan.UserUploadType;
import com.brasaren.entity.UserExtraData;

// 信息提交 对应的虚拟接口类 类似C++ 的 virtual 函数
public class TYSubmit implements ISubmitCB{
    private Activity mActivity;

    public TYSubmit(Activity activity) {
        this.mActivity = activity;
    }

    @Override
    public void onCall(TYRUploadInfo tyrUploadInfo) {
        // 生成下级渠道上报信息对象
        UserExtraData userExtraData = new UserExtraData();
        // 上报类型[进入游戏、创建角色、角色升级、退出游戏、其他]
        UserUploadType type = tyrUploadInfo.getType();
        // A null type makes this enum switch throw NullPointerException before anything is
        // submitted.
        switch (type) {
            case CREATE_ROLE:
                userExtraData.setDataType(UserExtraData.TYPE_CREATE_ROLE);
                break;
            case JOIN_SERVER:
                userExtraData.setDataType(UserExtraData.TYPE_ENTER_GAME);
                break;
            case UPGRADE:
                userExtraData.setDataType(UserExtraData.TYPE_LEVEL_UP);
                break;
            case EXIT:
                userExtraData.setDataType(UserExtraData.TYPE_EXIT_GAME);
                break;
            // OTHER is sent as the select-server type; any value not listed leaves the data type
            // unset.
            case OTHER:
                userExtraData.setDataType(UserExtraData.TYPE_SELECT_SERVER);
                break;
            default:
                break;
        }
        userExtraData.setLevelName("无等级名称");
        // 角色当前余额
        userExtraData.setMoneyNum(tyrUploadInfo.getBalance());
        // 性别
        userExtraData.setRoleGendar("2");
        // 角色 ID
        userExtraData.setRoleID(tyrUploadInfo.getRoleid());
        // 角色名称
        userExtraData.setRoleName(tyrUploadInfo.getRolename());
        // 角色等级
        userExtraData.setRoleLevel(tyrUploadInfo.getRolelevel());
        // 游戏区服ID
        userExtraData.setServerID(tyrUploadInfo.getZoneid());
        // 游戏区服名称
        userExtraData.setServerName(tyrUploadInfo.getZonename());

        // Uses the instance stored by the activity listener's onCreate, so that must have run
        // first.
        SDKFild.mSdkInstance.submitExtraData(mActivity, userExtraData);
    }
}
