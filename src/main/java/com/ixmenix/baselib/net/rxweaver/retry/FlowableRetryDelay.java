/*
 * Decides, for each upstream error, whether to resubscribe after a delay or to end with that
 * error. Each error is mapped through the provider to a RetryConfig and counted against that
 * config's maximum. It is then checked by the config's asynchronous retry condition. A timer
 * emission after the delay is the retry signal, while an error publisher ends the stream with the
 * original error.
 */
package com.ixmenix.baselib.net.rxweaver.retry;

import io.reactivex.Flowable;
import io.reactivex.Single;
import io.reactivex.functions.Function;

import java.util.concurrent.TimeUnit;

import org.reactivestreams.Publisher;

/**
 * 带延时的重试转换变换
 */
public class FlowableRetryDelay implements Function<Flowable<Throwable>, Publisher<?>> {
    /**
     * Shared by every error this instance sees and never reset in this class, so the maximum
     * applies to the running total of errors rather than per error.
     */
    private int retryCount;
    private Function<Throwable, RetryConfig> provider;

    public FlowableRetryDelay(Function<Throwable, RetryConfig> provider) {
        if (provider == null) {
            throw new NullPointerException("The paramter provider can't be null!");
        }
        this.provider = provider;
    }

    @Override
    public Publisher<?> apply(Flowable<Throwable> observable) {
        return observable.flatMap(new Function<Throwable, Publisher<?>>() {
            @Override
            public Publisher<?> apply(final Throwable error) throws Exception {
                RetryConfig rt = provider.apply(error);
                final long delay = rt.getDelay();
                // Pre-increment: with a maximum of 2, the first two errors reach the condition and
                // the third (count 3) fails immediately.
                if (++retryCount <= rt.getMaxRetries()) {
                    return rt.getRetryCondition().call().flatMapPublisher(new Function<Boolean, Publisher<?>>() {
                        @Override
                        public Publisher<?> apply(Boolean needRetry) throws Exception {
                            if (needRetry) {
                                return Flowable.timer(delay, TimeUnit.MILLISECONDS);
                            } else {
                                // 重试逻辑中不再需要重试，立刻终止订阅
                                return Flowable.error(error);
                            }
                        }
                    });
                }
                // 超出常规重试次数，立刻终止订阅
                return Flowable.error(error);
            }
        });
    }
}
