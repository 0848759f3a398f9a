package com.lorvalio.abroad.interfaces;

import com.lorvalio.abroad.fragment.BaseFragment;

/**
 * Description 更改用户登录显示的fragment
 */
public interface LoginFragmentChange {
    //改变显示的fragment
    void replaceFragment(BaseFragment fragment);
}
