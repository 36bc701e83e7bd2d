package app.http;

import as.s_2;

import com.meihu.kalle.exception.ConnectException;
import com.meihu.kalle.exception.ReadException;
import com.meihu.kalle.exception.WriteException;

import java.io.IOException;

public class RetryInterceptor implements bs.c_2 {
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
    public s_2 a(cs.c_2 chain) throws ConnectException, ReadException, WriteException {
        try {
            return chain.b(chain.request());
        } catch (IOException e) {
            if (retryCount > 0) {
                retryCount--;
                try {
                    Thread.sleep(3000);
                } catch (InterruptedException e1) {
                    e1.printStackTrace();
                }
                return a(chain);
            }
            throw e;
        }
    }
}
