/*
 * Base activity that creates mLayoutInflater from itself in onCreate. Subclasses must call
 * super.onCreate before using it, since it is null until then.
 */
package com.zenbefen.android.factory.ui.theme.base;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;

/**
 * 所有 activity 的最底层基类，提供 mLayoutInflater
 */
public class ThemeBaseFragmentActivity extends FragmentActivity {
    protected LayoutInflater mLayoutInflater;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mLayoutInflater = LayoutInflater.from(this);
    }
}
