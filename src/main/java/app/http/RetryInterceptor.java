/*
 * Interceptor that runs the request chain again after an IOException, sleeping 3 seconds between
 * attempts, until the count given to the constructor is used up. With a count of 3, a request
 * makes up to 4 attempts before the last exception is rethrown.
 */
package app.http;

import com.meihu.kalle.Response;
import com.meihu.kalle.connect.Interceptor;
import com.meihu.kalle.connect.http.Chain;

import com.meihu.kalle.exception.ConnectException;
import com.meihu.kalle.exception.ReadException;
import com.meihu.kalle.exception.WriteException;

import java.io.IOException;

public class RetryInterceptor implements Interceptor {
    public int retryCount;//最大重试次数
    public RetryInterceptor(int retryCount) {
        this.retryCount = retryCount;
    }
    /**
     * On IOException this waits 3 seconds and runs the chain again, rethrowing once the count
     * reaches 0. Each request starts with the full count from the field.
     */
    @Override
    public Response intercept(Chain chain) throws ConnectException, ReadException, WriteException {
        return intercept(chain, retryCount);
    }

    /**
     * The remaining count travels down the recursion, so the retryCount field is never changed and
     * concurrent requests don't affect each other.
     */
    private Response intercept(Chain chain, int remaining) throws ConnectException, ReadException, WriteException {
        try {
            return chain.proceed(chain.request());
        } catch (IOException e) {
            if (remaining > 0) {
                try {
                    Thread.sleep(3000);
                } catch (InterruptedException e1) {
                    e1.printStackTrace();
                    // Restores the interrupt flag and stops retrying at once, rethrowing the
                    // original IOException rather than the InterruptedException.
                    Thread.currentThread().interrupt();
                    throw e;
                }
                return intercept(chain, remaining - 1);
            }
            throw e;
        }
    }
}
