/*
 * Holds five MutableLiveData streams that the app shares as events: a global message string,
 * newbie-task success info, a watermark download request string, a RalleVikMessage and an incoming
 * RTM RemoteInvitation. Each getter hands out the same mutable instance, so any holder can both
 * post and observe. Because the fields are final, observers stay attached to one stream for the
 * ViewModel's whole life.
 */
package viewmodel;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.soltalix.chat.yame.bean.coupon.NewbieTaskSuccessInfo;
import com.soltalix.chat.yame.bean.match.RalleVikMessage;

import io.agora.rtm.RemoteInvitation;

/**
 * The application-wide events, one LiveData each: the global ban notice, the newbie-task success, the watermark
 * download request, the server's match invitation and the incoming call.
 */
public class ApiManager extends ViewModel {
    /**
     * Created with no initial value, so observers are not called until the first post.
     */
    private final MutableLiveData<String> globalMessage = new MutableLiveData<>();
    private final MutableLiveData<NewbieTaskSuccessInfo> newbieTaskSuccessInfo = new MutableLiveData<>();
    private final MutableLiveData<String> watermarkDownloadEvent = new MutableLiveData<>();
    private final MutableLiveData<RalleVikMessage> ralleVikData = new MutableLiveData<>();
    private final MutableLiveData<RemoteInvitation> incomingCall = new MutableLiveData<>();

    public MutableLiveData<String> getGlobalMessage() {
        return globalMessage;
    }

    public MutableLiveData<NewbieTaskSuccessInfo> getNewbieTaskSuccessInfo() {
        return newbieTaskSuccessInfo;
    }

    public MutableLiveData<String> getWatermarkDownloadEvent() {
        return watermarkDownloadEvent;
    }

    public MutableLiveData<RalleVikMessage> getRalleVikData() {
        return ralleVikData;
    }

    public MutableLiveData<RemoteInvitation> getIncomingCall() {
        return incomingCall;
    }
}
