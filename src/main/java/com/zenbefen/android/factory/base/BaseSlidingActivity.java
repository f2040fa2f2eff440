package com.zenbefen.android.factory.base;

/**
 * 侧滑式主界面的基类（drawer 类主界面继承此类）
 */
public class BaseSlidingActivity extends BaseActivity {
}
