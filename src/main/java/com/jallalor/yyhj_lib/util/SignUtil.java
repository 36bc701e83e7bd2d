/*
 * Builds the plain string that request signing relies on. Each getSignature overload starts with
 * SALT, appends key-then-value pairs in sorted key order and ends with SALT again, so the same
 * parameters give the same string whatever order they were added in. The overloads differ only in
 * where the pairs come from: OkGo HttpParams and HttpHeaders maps, an OkHttp FormBody, a
 * MultipartBody read back from its encoded bytes, OkHttp Headers, or a JSON body flattened by
 * sortAsciiJson. In every overload that has both, body pairs come before header or query pairs. No
 * hashing happens here, and the caller receives the concatenated text.
 */
package com.jallalor.yyhj_lib.util;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import okhttp3.FormBody;
import okhttp3.Headers;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import okio.Buffer;

import org.json.JSONException;
import org.json.JSONObject;

import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.HttpHeaders;

public class SignUtil {


    public static final String APP_ID = "YOUR_APP_ID";
    /**
     * Prepended and appended to every signature string, so both ends of every result are this same
     * fixed text.
     */
    private static final String SALT = "YOUR_SALT";

    /**
     * 根据request的queryParams和multipartParams来进行签名
     */
    public static String getSignature(HttpHeaders queryParams, HttpParams multipartParams) {
        StringBuffer stringBuffer = new StringBuffer();
        stringBuffer.append(SALT);
        // Only the first value of each multipart key is used, and further values under the same
        // key are ignored. Keys are sorted in String's natural order, which compares UTF-16 code
        // units, so upper-case names sort before lower-case ones.
        LinkedHashMap<String, List<String>> multipartParamsMap = multipartParams.urlParamsMap;
        if (multipartParamsMap != null && multipartParamsMap.size() > 0) {
            List<String> multipartParamsList = new ArrayList<String>(multipartParamsMap.keySet());
            Collections.sort(multipartParamsList);
            for (String key : multipartParamsList) {
                stringBuffer.append(key).append(multipartParamsMap.get(key).get(0));
            }
        }
        // Query params are read from an HttpHeaders map and appended after the multipart pairs.
        // For example, params {b=2, a=1} with query {t=9} give SALT + "a1b2t9" + SALT.
        LinkedHashMap<String, String> queryParamsMap = queryParams.headersMap;
        if (queryParamsMap != null && queryParamsMap.size() > 0) {
            List<String> queryParamsList = new ArrayList<String>(queryParamsMap.keySet());
            Collections.sort(queryParamsList);
            for (String key : queryParamsList) {
                stringBuffer.append(key).append(queryParamsMap.get(key));
            }
        }
        stringBuffer.append(SALT);
        return stringBuffer.toString();
    }


    /**
     * @param json json字符串
     * @return 按key排序后拼接的key和value
     * @method desc: json按ascii码排序
     */
    public static String sortAsciiJson(String json) {
        // Invalid JSON is caught below, and the method then returns an empty string instead of
        // throwing.
        try {
            JSONObject jsonObject = new JSONObject(json);

            List<String> keyArr = new ArrayList<String>();
            StringBuilder sb = new StringBuilder();
            Iterator it = jsonObject.keys();
            while (it.hasNext()) {
                keyArr.add(it.next().toString());
            }

            Collections.sort(keyArr);
            for (int i = 0; i < keyArr.size(); i++) {
                String key = keyArr.get(i);
                sb.append(key);
                Object value = jsonObject.get(key);
                // Numbers and all other values, including strings, nested objects and arrays, are
                // appended in their string form. Only booleans are rewritten, as 1 for true and 0
                // for false. For example, {"b":true,"a":2,"c":"x"} gives "a2b1cx".
                if (value instanceof Number) {
                    sb.append(value);
                } else if (value instanceof Boolean) {
                    if ((Boolean) value) {
                        sb.append(1);
                    } else {
                        sb.append(0);
                    }
                } else {
                    sb.append(value);
                }
            }
            return sb.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Signs a form body plus headers. Fields whose name contains [] are gathered into one JSON
     * array per base name. Other fields stay single values, and when a plain name repeats, its
     * last value wins.
     */
    public static String getSignature(Headers headers, FormBody formBody) {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(SALT);
        LinkedHashMap<String, String> formParamsMap = new LinkedHashMap<String, String>();
        ArrayList<String> arrayList = new ArrayList<String>();
        Map<String, String> stringMap = new LinkedHashMap<String, String>();
        LinkedHashMap<String, List<String>> arrayMap = new LinkedHashMap<String, List<String>>();


        //将以数组形式传递的参数put
        for (int i = 0; i < formBody.size(); i++) {
            // This first pass only registers base names (the name with [] removed), so that the
            // second pass knows which lists to fill.
            if (formBody.name(i).contains("[]")) {
                arrayMap.put(formBody.name(i).replace("[]", ""), null);
            }
        }
        // Replacing the value of an existing key while iterating the entry set does not change the
        // map's structure, so the iteration stays valid. Each list keeps the fields in body order.
        for (Map.Entry<String, List<String>> entry : arrayMap.entrySet()) {
            List<String> tempList = new ArrayList<>();
            for (int i = 0; i < formBody.size(); i++) {
                if (formBody.name(i).contains("[]") && formBody.name(i).replace("[]", "").equals(entry
                        .getKey())) {
                    tempList.add(formBody.value(i));
                }
            }
            arrayMap.put(entry.getKey(), tempList);
        }

        //map里面相同key的话,后面会覆盖前面的值,这时候就只需要遍历最后的数据就可以了
        for (int i = 0; i < formBody.size(); i++) {
            String key = formBody.name(i).replace("[]", "");
            if (arrayMap.containsKey(key)) {
                // The list is serialized with Gson and every / is escaped as \/. For example,
                // tags[]=a and tags[]=b/c become ["a","b\/c"].
                stringMap.put(key, new Gson().toJson(arrayMap.get(key)).replace("/", "\\/"));
                // A base name is recorded only once, even though this loop visits every field that
                // carries it.
                if (!arrayList.contains(key)) {
                    arrayList.add(key);
                }
            } else {
                stringMap.put(formBody.name(i), formBody.value(i));
                // A repeated plain name is added again here. The copy into formParamsMap below
                // collapses those duplicates.
                arrayList.add(formBody.name(i));
            }


            L.d("请求体", "index = " + i + "  name= " + formBody.name(i) + " value= " + formBody.value(i) + " \n " +
                    "encoded name " + formBody.encodedName(i) + " encoded value" + formBody.encodedValue(i));

        }

        Collections.sort(arrayList);

        // Copying into a LinkedHashMap drops any duplicate keys left in arrayList, leaving one
        // pair per name.
        for (String key : arrayList) {
            formParamsMap.put(key, stringMap.get(key));
        }

        if (formParamsMap.size() > 0) {
            List<String> formParamsList = new ArrayList<String>(formParamsMap.keySet());
            Collections.sort(formParamsList);
            for (String key : formParamsList) {
                stringBuilder.append(key).append(formParamsMap.get(key));
            }
        }

        // Header names are sorted, and each is paired with headers.get(name), which in OkHttp
        // returns the last value for that name. For example, headers b: 2 and a: 1 append "a1b2".
        if (headers.size() > 0) {
            Set<String> headersList = headers.names();
            if (headersList != null) {
                Iterator<String> iterator = headersList.iterator();
                List<String> keys = new ArrayList<>();
                if (iterator != null) {
                    while (iterator.hasNext()) {
                        keys.add(iterator.next());
                    }
                }
                Collections.sort(keys);
                for (String key : keys) {
                    stringBuilder.append(key).append(headers.get(key));
                }
            }
        }


        stringBuilder.append(SALT);

        return stringBuilder.toString();
    }

    /**
     * Signs a multipart body plus headers. Field names are recovered from the encoded body text,
     * and values are read from each part's own body.
     */
    public static String getSignature(Headers headers, MultipartBody multipartBody) {

        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(SALT);
        LinkedHashMap<String, String> formParamsMap = new LinkedHashMap<String, String>();
        ArrayList<String> arrayList = new ArrayList<String>();
        Map<String, String> stringMap = new LinkedHashMap<String, String>();

        try {
            Buffer buffer = new Buffer();
            multipartBody.writeTo(buffer);
            // Splitting the encoded body on newlines lets each Content-Disposition line become a
            // field name once the prefix, the quotes and the trailing carriage return are
            // stripped. The names keep body order, so the i-th name is paired with the i-th part.
            String[] itemValue = buffer.readUtf8().split("\n");
            int len = itemValue.length;
            for (int b = 0; b < len; b++) {
                if (itemValue[b].contains("Content-Disposition")) {
                    arrayList.add(itemValue[b].replace("Content-Disposition: form-data; name=", "")
                            .replace("\"", "")
                            .replace("\r", ""));
                }

            }
            List<MultipartBody.Part> parts = multipartBody.parts();
            for (int i = 0; i < parts.size(); i++) {
                RequestBody requestBody = parts.get(i).body();
                // Only parts whose declared length is under 100 are read, and a length of -1
                // (unknown) also passes this test. Larger parts contribute no value to the
                // signature.
                if (requestBody.contentLength() < 100) {
                    Buffer bufferTmp = new Buffer();
                    requestBody.writeTo(bufferTmp);
                    String value = bufferTmp.readUtf8();
                    // This size check keeps a part from being paired with a name when fewer names
                    // than parts were found.
                    if (arrayList.size() > i) {
                        stringMap.put(arrayList.get(i), value);
                    }
                }
            }
            Collections.sort(arrayList);
            for (String key : arrayList) {
                // Names whose part was skipped have no value and are left out of the signature.
                if (stringMap.get(key) != null) {
                    formParamsMap.put(key, stringMap.get(key));
                }

            }

            if (formParamsMap.size() > 0) {
                List<String> formParamsList = new ArrayList<String>(formParamsMap.keySet());
                Collections.sort(formParamsList);
                for (String key : formParamsList) {
                    stringBuilder.append(key).append(formParamsMap.get(key));
                }
            }

        } catch (Exception e) {
            // On any failure, the form pairs may be missing, but the headers and the closing SALT
            // are still appended below.
            e.printStackTrace();
        }

        if (headers.size() > 0) {
            Set<String> headersList = headers.names();
            if (headersList != null) {
                Iterator<String> iterator = headersList.iterator();
                List<String> keys = new ArrayList<>();
                if (iterator != null) {
                    while (iterator.hasNext()) {
                        keys.add(iterator.next());
                    }
                }
                Collections.sort(keys);
                for (String key : keys) {
                    stringBuilder.append(key).append(headers.get(key));
                }
            }
        }

        stringBuilder.append(SALT);

        return stringBuilder.toString();
    }

    /**
     * Signs headers alone as SALT, then the sorted name-value pairs, then SALT. For example,
     * headers b: 2 and a: 1 give SALT + "a1b2" + SALT, and no headers give SALT twice.
     */
    public static String getSignature(Headers headers) {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(SALT);

        if (headers.size() > 0) {
            Set<String> headersList = headers.names();
            if (headersList != null) {
                Iterator<String> iterator = headersList.iterator();
                List<String> keys = new ArrayList<>();
                if (iterator != null) {
                    while (iterator.hasNext()) {
                        keys.add(iterator.next());
                    }
                }
                Collections.sort(keys);
                for (String key : keys) {
                    stringBuilder.append(key).append(headers.get(key));
                }
            }
        }

        stringBuilder.append(SALT);

        return stringBuilder.toString();
    }

    /**
     * Signs a JSON body with query params. The body flattened by sortAsciiJson comes first, then
     * the sorted query pairs. Invalid JSON adds nothing, because sortAsciiJson then returns an
     * empty string.
     */
    public static String getSignature(HttpHeaders queryParams, String bodyJson) {
        StringBuffer stringBuffer = new StringBuffer();
        stringBuffer.append(SALT);
        stringBuffer.append(sortAsciiJson(bodyJson));
        LinkedHashMap<String, String> queryParamsMap = queryParams.headersMap;
        if (queryParamsMap != null && queryParamsMap.size() > 0) {
            List<String> queryParamsList = new ArrayList<String>(queryParamsMap.keySet());
            Collections.sort(queryParamsList);
            for (String key : queryParamsList) {
                stringBuffer.append(key).append(queryParamsMap.get(key));
            }
        }
        stringBuffer.append(SALT);
        return stringBuffer.toString();
    }

}
