package com.ixraro.cyisdk.permission.itf;

import java.util.List;

/**
 * 权限申请结果回调
 */
public interface OnPermissionListener {

    /**
     * 有权限被拒绝
     *
     * @param denied                 被拒绝的权限
     * @param isHasForeverPermission 是否有被永久拒绝（不再询问）的权限
     * @param isCancelToSet          是否在弹框中取消了去设置页
     */
    void onPermissionFail(List<String> denied, boolean isHasForeverPermission, boolean isCancelToSet);

    /**
     * 有权限被授予
     *
     * @param granted    已授予的权限
     * @param isAllGrant 是否全部授予
     */
    void onPermissonResult(List<String> granted, boolean isAllGrant);
}
