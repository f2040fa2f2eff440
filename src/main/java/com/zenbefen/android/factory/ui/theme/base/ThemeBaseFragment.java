/*
 * Base fragment that creates mLayoutInflater from its activity in onCreate. Subclasses may use it
 * only after super.onCreate has run, since it is null before then.
 */
package com.zenbefen.android.factory.ui.theme.base;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;

/**
 * 所有 fragment 的最底层基类，提供 mLayoutInflater
 */
public class ThemeBaseFragment extends Fragment {
    protected LayoutInflater mLayoutInflater;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mLayoutInflater = LayoutInflater.from(getActivity());
    }
}
