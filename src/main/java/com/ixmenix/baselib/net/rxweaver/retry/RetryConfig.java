package com.ixmenix.baselib.net.rxweaver.retry;

import com.ixmenix.baselib.net.rxweaver.func.Suppiler;

import io.reactivex.Single;

/**
 * How FlowableRetryDelay retries one error: at most maxRetries times, delay milliseconds apart,
 * and only while the retry condition answers true.
 */
public class RetryConfig {
    private final int maxRetries;
    /**
     * Milliseconds between one failure and the next attempt.
     */
    private final long delay;
    /**
     * A Single rather than a boolean, so the answer can come from asynchronous work before each
     * retry.
     */
    private final Suppiler<Single<Boolean>> retryCondition;

    public RetryConfig(int maxRetries, long delay, Suppiler<Single<Boolean>> retryCondition) {
        this.maxRetries = maxRetries;
        this.delay = delay;
        this.retryCondition = retryCondition;
    }

    public int getMaxRetries() {
        return maxRetries;
    }

    public long getDelay() {
        return delay;
    }

    public Suppiler<Single<Boolean>> getRetryCondition() {
        return retryCondition;
    }
}
