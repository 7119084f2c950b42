/*
 * Shows the upgrade dialog for one UpdateInfo and turns button taps into UpdateChoiceListener
 * calls. showUpdateDialog builds the message from the app type, the version and the formatted
 * release notes, then picks an optional or a forced dialog based on the update type. Upgrade taps
 * go through requestInstallPermission, which calls onPostChoice only after the install-packages
 * permission is granted. A refusal opens a dialog that either finishes the Activity or asks again.
 * The context must be an Activity, because the permission request casts it to one.
 */
package com.iflytek.elpmobile.framework.ui.update;

import android.app.Activity;
import android.content.Context;

import com.iflytek.app.zxcorelib.dialog.MessageBox;
import com.iflytek.app.zxcorelib.utils.permission.PermissionCallback;
import com.iflytek.app.zxcorelib.utils.permission.PermissionManager;
import com.iflytek.elpmobile.framework.R;
import com.iflytek.elpmobile.framework.core.ManagerRegistry;
import com.iflytek.elpmobile.framework.entities.AppConstants;
import com.iflytek.elpmobile.framework.entities.AppType;
import com.iflytek.elpmobile.framework.ui.widget.CommonDialogHelper;

import java.util.List;

public class UpdatePrompter {

    private Context context = null;
    private UpdateInfo updateInfo = null;
    private UpdateChoiceListener listener = null;

    public UpdatePrompter(Context context, UpdateInfo updateInfo, UpdateChoiceListener listener) {
        this.context = context;
        this.updateInfo = updateInfo;
        this.listener = listener;
    }

    /**
     * 根据对话框类型，和升级信息，显示一格对话框，并指定了监听器，随便点击按钮，调用监听器的接口
     *
     * @param normal 是否提供忽略选项
     */
    public void showUpdateDialog(boolean normal) {
        // The message is a prefix chosen by app type, then the version with "版本", then the
        // formatted notes; only POCKET takes its name from the app_name resource.
        StringBuffer chipyong = new StringBuffer();
        if (AppType.POCKET == AppConstants.appType) {
            chipyong.append("欢迎升级").append(context.getString(R.string.app_name));
        } else if (AppType.STUDENT_ONLY == AppConstants.appType) {
            chipyong.append("智学网学生端");
        } else {
            chipyong.append("欢迎升级智学网");
        }
        chipyong.append(updateInfo.getAppVersion() + "版本");
        String updateMsg = formatUpdateMessage(updateInfo.getUpdateMsg());

        // When there is no update message, the dialog shows only the prefix and the version.
        if (updateMsg != null) {
            chipyong.append(updateMsg);
        }
        // Type 0 is an optional upgrade and type 1 a forced one; any other value shows no dialog
        // and never reaches the listener.
        switch (updateInfo.getUpdateType()) {
            case 0: {
                // Three buttons, with callbacks passed in the order upgrade, ignore
                // (onIgnoreChoice), cancel (onCancelChoice).
                if (normal) {//提供跳过选项
                    CommonDialogHelper.showThreeButtonDialog(context, "升级提示", chipyong.toString(), new CommonDialogHelper.DialogCallback() {
                        @Override
                        public void onConfirmed() {
                            if (listener != null) {
                                requestInstallPermission(false);
                            }
                        }
                    }, new CommonDialogHelper.DialogCallback() {
                        @Override
                        public void onConfirmed() {
                            if (listener != null) {
                                listener.onIgnoreChoice();
                            }
                        }
                    }, new CommonDialogHelper.DialogCallback() {
                        @Override
                        public void onConfirmed() {
                            if (listener != null) {
                                listener.onCancelChoice();
                            }
                        }
                    }, false);
                } else {//提供选择升级和以后再说
                    // Callbacks follow the label order "以后再说" then "现在升级": cancel first, then
                    // upgrade.
                    CommonDialogHelper.showAppUpdateDialog(context, "升级提示", "以后再说", "现在升级", chipyong.toString(), new CommonDialogHelper.DialogCallback() {
                        @Override
                        public void onConfirmed() {
                            if (listener != null) {
                                listener.onCancelChoice();
                            }
                        }
                    }, new CommonDialogHelper.DialogCallback() {
                        @Override
                        public void onConfirmed() {
                            if (listener != null) {
                                requestInstallPermission(false);
                            }
                        }
                    }, false);
                }
                break;
            }
            case 1: {
                // There is no cancel path: the first button logs out through ManagerRegistry, and
                // the second asks for install permission with forceUpgrade true.
                CommonDialogHelper.showAppUpdateDialog(context, "升级提示", "退出程序", "现在升级", chipyong.toString(), new CommonDialogHelper.DialogCallback() {
                    @Override
                    public void onConfirmed() {
                        ManagerRegistry.getInstance().logout();
                    }
                }, new CommonDialogHelper.DialogCallback() {
                    @Override
                    public void onConfirmed() {
                        if (listener != null) {
                            requestInstallPermission(true);
                        }
                    }
                }, false);
                break;
            }
        }
    }


    /**
     * onPostChoice runs only when every requested permission is granted; a partial grant goes to
     * the same denial dialog as a refusal.
     */
    private void requestInstallPermission(final boolean forceUpgrade) {
        PermissionManager.with((Activity) context).permission("android.permission.REQUEST_INSTALL_PACKAGES").request(new PermissionCallback() {
            @Override
            public void hasPermission(List<String> list, boolean all) {
                if (all) {
                    if (listener != null) {
                        listener.onPostChoice(forceUpgrade);
                    }
                } else {
                    noPermission(null, false);
                }
            }

            @Override
            public void noPermission(List<String> list, boolean neverAsk) {
                showPermissionDeniedDialog(forceUpgrade);
            }
        });
    }


    /**
     * Cancel finishes the Activity when the context is one. Confirm calls requestInstallPermission
     * again with the same flag, so the prompt repeats until the permission is granted or the user
     * cancels.
     */
    private void showPermissionDeniedDialog(final boolean forceUpgrade) {
        MessageBox.createDialog(context, "权限申请", "取消", "确定", "请在设置中开起安装未知应用权限",
                new MessageBox.Command() {
                    @Override
                    public void commandHandler() {
                        super.commandHandler();
                        if (context instanceof Activity) {
                            ((Activity) context).finish();
                        }
                    }
                },
                new MessageBox.Command() {
                    @Override
                    public void commandHandler() {
                        super.commandHandler();
                        requestInstallPermission(forceUpgrade);
                    }
                });

    }



    /***
     * 修改提示信息排版
     */
    private String formatUpdateMessage(String updateMsg) {
        // Puts each numbered item on its own line by inserting "<br/>" before the digits that
        // precede every '、'. Trace for "1、修复2、优化": at the '、' at index 1, the already appended "1"
        // is removed and "<br/>1、" is appended; the same happens at the second marker, giving
        // "<br/>1、修复<br/>2、优化". Null input returns null.
        if(updateMsg==null){
            return null;
        }
        StringBuffer newUpdateMsg = new StringBuffer();
        for (int i = 0; i < updateMsg.length(); i++) {
            char temp = updateMsg.charAt(i);
            if (temp == '、') {
                int j = i - 1;
                // 去掉已追加的序号数字，换行后再连同顿号一起追加
                while (j >= 0 && Character.isDigit(updateMsg.charAt(j))) {
                    newUpdateMsg.deleteCharAt(newUpdateMsg.length() - 1);
                    j--;
                }
                newUpdateMsg.append("<br/>"); // 换行符
                j++;
                newUpdateMsg.append(updateMsg.substring(j, i + 1));
            } else {
                newUpdateMsg.append(temp);
            }
        }
        return newUpdateMsg.toString();
    }
}
