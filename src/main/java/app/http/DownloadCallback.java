package app.http;

import is.d_2;
import is.j_2;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/***
 * 文件下载回调(暂时代码没有处理进度回调)
 *
 */
public class DownloadCallback<T> extends d_2<T, String> {


    @Override
    public Type a() {
        return String.class;
    }

    /**
     * Returns the first type argument of the runtime class's generic superclass, so a subclass
     * declared with a concrete type yields that type instead of T.
     */
    @Override
    public Type b() {
        ParameterizedType type = (ParameterizedType) getClass().getGenericSuperclass();
        return type.getActualTypeArguments()[0];

    }


    @Override
    public void c() {

    }

    @Override
    public void d() {

    }

    @Override
    public void e(Exception e) {

    }

    @Override
    public void f(j_2<T, String> response) {

    }
    @Override
    public void g() {

    }

    public void onProgress(Progress progress) {


    }

}
