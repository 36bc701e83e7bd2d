// Stand-in for Kalle's Converter (Kalle as repackaged in the MeiHu beauty SDK under
// com.meihu.kalle, not served here): turns a raw response into a SimpleResponse of the succeeded
// and failed result types.
package com.meihu.kalle.simple;

import com.meihu.kalle.Response;

import java.lang.reflect.Type;

public interface Converter {
    <S, F> SimpleResponse<S, F> convert(Type succeed, Type failed, Response response, boolean fromCache) throws Exception;
}
