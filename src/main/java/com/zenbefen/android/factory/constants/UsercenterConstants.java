/*
 * Holds string keys for record deletion and for the night-mode setting.
 */
package com.zenbefen.android.factory.constants;

public class UsercenterConstants {
    /** 记录删除 */
    public static final String RECORD_DELETE_LIST = "Record_Delete_List";
    public static final String RECORD_DELETE_UPDATA = "Record_Delete_Updata";

    /** 夜间模式 */
    public static final String SETTING_HIDE_NIGHT = "Record_Delete_List";

}
