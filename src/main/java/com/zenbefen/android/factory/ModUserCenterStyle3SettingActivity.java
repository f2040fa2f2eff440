/*
 * Settings screen that takes all of its behavior from settingForCZActivity.
 */
package com.zenbefen.android.factory;

public class ModUserCenterStyle3SettingActivity extends settingForCZActivity {
}
