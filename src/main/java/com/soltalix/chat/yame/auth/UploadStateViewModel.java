/*
 * Holds one Boolean result as LiveData; the public field and getResultLiveData return the same
 * mutable instance.
 */
package com.soltalix.chat.yame.auth;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

public class UploadStateViewModel extends ViewModel {
    public final MutableLiveData<Boolean> resultLiveData = new MutableLiveData<>();

    public MutableLiveData<Boolean> getResultLiveData() {
        return resultLiveData;
    }
}
