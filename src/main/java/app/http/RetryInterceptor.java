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
     * reaches 0. The count lives in the field, so retries used by one request are not available to
     * later ones.
     */
    @Override
    public Response intercept(Chain chain) throws ConnectException, ReadException, WriteException {
        try {
            return chain.proceed(chain.request());
        } catch (IOException e) {
            if (retryCount > 0) {
                retryCount--;
                try {
                    Thread.sleep(3000);
                } catch (InterruptedException e1) {
                    e1.printStackTrace();
                }
                return intercept(chain);
            }
            throw e;
        }
    }
}
