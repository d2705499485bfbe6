// Stand-in for the RTM result callback: the outcome of one client, channel or call request, on the main looper.
package io.agora.rtm;

public interface ResultCallback<T> {
    void onSuccess(T responseInfo);

    void onFailure(ErrorInfo errorInfo);
}
