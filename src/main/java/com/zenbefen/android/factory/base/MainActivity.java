/*
 * Sets a bare FrameLayout with id fragment_container as the whole content so subclasses can place
 * fragments into it, and registers itself with BaseApplication on create.
 */
package com.zenbefen.android.factory.base;

import android.os.Bundle;
import android.widget.FrameLayout;

import com.zenbefen.android.factory.compbase.R;

/**
 * 主界面的基类：内容为一个 fragment_container，并登记为应用的主 activity
 */
public class MainActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout container = new FrameLayout(this);
        container.setId(R.id.fragment_container);
        setContentView(container);
        BaseApplication.getInstance().setActivity(this);
    }

    /**
     * 侧滑菜单是否打开
     */
    public boolean isMenuOpen() {
        return false;
    }
}
