/*
 * Base for login screens. It holds a LoginFragmentChange, set through setLoginFragmentChange,
 * which subclasses call to swap the shown fragment.
 */
package com.lorvalio.abroad.fragment;

import androidx.fragment.app.Fragment;

import com.lorvalio.abroad.interfaces.LoginFragmentChange;

public class BaseFragment extends Fragment {

    public LoginFragmentChange loginFragmentChange;

    public void setLoginFragmentChange(LoginFragmentChange loginFragmentChange) {
        this.loginFragmentChange = loginFragmentChange;
    }
}
