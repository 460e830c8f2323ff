/*
 * Base for this module's view models; it gives each one a shared Boolean LiveData field.
 */
package com.pelnelix.ventures.usercenter.viewModel;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

public class UCBaseViewModel extends ViewModel {

    public MutableLiveData<Boolean> getConfigCallback = new MutableLiveData<>();

}
