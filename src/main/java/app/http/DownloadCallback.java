/*
 * Callback whose failure type is String and whose success type comes from the subclass's type
 * argument; every lifecycle hook is empty, and onProgress is the hook DownloadConverter calls
 * while it writes bytes.
 */
package app.http;

import com.meihu.kalle.simple.SimpleCallback;
import com.meihu.kalle.simple.SimpleResponse;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/***
 * 文件下载回调(暂时代码没有处理进度回调)
 *
 */
public class DownloadCallback<T> extends SimpleCallback<T, String> {


    @Override
    public Type getFailed() {
        return String.class;
    }

    @Override
    public Type getSucceed() {
        // Resolves T from the concrete subclass, so an anonymous new DownloadCallback<File>(){}
        // returns File here.
        ParameterizedType type = (ParameterizedType) getClass().getGenericSuperclass();
        return type.getActualTypeArguments()[0];

    }


    @Override
    public void onCancel() {

    }

    @Override
    public void onEnd() {

    }

    @Override
    public void onException(Exception e) {

    }

    @Override
    public void onResponse(SimpleResponse<T, String> response) {

    }
    @Override
    public void onStart() {

    }

    public void onProgress(Progress progress) {


    }

}
