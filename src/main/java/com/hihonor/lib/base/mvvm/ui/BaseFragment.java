package com.hihonor.lib.base.mvvm.ui;

import androidx.fragment.app.Fragment;

/**
 * 基础Fragment
 *
 */
public class BaseFragment extends Fragment {

}
