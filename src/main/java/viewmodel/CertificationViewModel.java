package viewmodel;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

/**
 * The state of the account-restore screen: whether a request is running, and a login error to show.
 */
public class CertificationViewModel extends ViewModel {
    private final MutableLiveData<Boolean> loadingState = new MutableLiveData<>();
    private final MutableLiveData<Boolean> loginErrorState = new MutableLiveData<>();

    public MutableLiveData<Boolean> getLoadingState() {
        return loadingState;
    }

    public MutableLiveData<Boolean> getLoginErrorState() {
        return loginErrorState;
    }
}
