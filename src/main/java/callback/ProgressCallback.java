package callback;

/**
 * 进度回调
 *
 * @param <S> 目标类型
 */
public interface ProgressCallback<S> {
    /**
     * done tells the receiver whether target has finished; progress comes with it.
     */
    void onProgress(S target, float progress, boolean done);
}
