/*
 * Holds two observable fields for the login screen and has no logic of its own.
 */
package com.pelnelix.ventures.usercenter.viewModel;

import androidx.lifecycle.MutableLiveData;

public class LoginViewModel extends UCBaseViewModel {

    public MutableLiveData<String> randomVerifyUrl = new MutableLiveData<>();
    public MutableLiveData<Boolean> validateCodeMessage = new MutableLiveData<>();
}
