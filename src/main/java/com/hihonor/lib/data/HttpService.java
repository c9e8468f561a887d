/*
 * Sends POST requests through a Retrofit HttpApi and turns each reply into an HttpCallBean, either
 * asynchronously with a main-thread HttpCallback or blocking on the caller's thread. The encrypted
 * calls first run getClientKey, seal the body with parseRequestBody, and open the reply data with
 * the same keys. The plain calls send the body unchanged and parse the JSON text in handle.
 * Successful data passes through saveToken, which rotates the shared keys on a TokenBean, and
 * failing codes go to reLogin.
 */
package com.hihonor.lib.data;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.hihonor.lib.base.app.BaseApplication;
import com.hihonor.lib.data.api.HttpApi;
import com.hihonor.lib.data.api.HttpCallBean;
import com.hihonor.lib.data.api.HttpCallback;
import com.hihonor.lib.data.api.RequestBean;
import com.hihonor.lib.data.api.TokenBean;
import com.hihonor.lib.data.retrofit.RetrofitUtils;
import com.hihonor.lib.data.retrofit.intercepter.HeaderInterceptor;
import com.hihonor.lib.data.secure.AesCryptor;
import com.hihonor.lib.data.secure.CryptorKeyPair;
import com.hihonor.lib.data.secure.SignHandler;

import com.google.gson.reflect.TypeToken;
import app.util2.JsonUtils;
import app.util2.KvStore;
import app.util2.Logger2;
import app.util2.RxJavaUtils;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 请求相关类
 *
 */
public class HttpService {
    /**
     * Error code given to callbacks when a failure comes from the client or the transport rather
     * than from a server reply code.
     */
    public static final int ERROR_CODE_SYSTEM = -1;

    public static final String TAG = "HttpService";

    public static final String EMPTY_OBJECT_JSON = "{}";

    /**
     * Client key pair shared by all requests. getClientKey creates it lazily and saveToken
     * replaces it after each TokenBean reply; it is volatile so a request thread sees a
     * replacement made on another thread.
     */
    public static volatile CryptorKeyPair clientKey;

    /**
     * Server public key used to seal request bodies and open replies. It is loaded from KvStore
     * when empty and updated by saveToken.
     */
    public static String publicKey;

    // 不需要登录校验的path
    public static final List<String> LIST_PATH = new ArrayList<>(Arrays.asList(
            "report/v1/queryWeeklyHealthReportList",
            "managementDesk/v1/deviceInfoQuery",
            "managementDesk/v1/deviceInfoSupport",
            "questionnaire/v1/query",
            "questionnaire/v1/health",
            "measurementEffects/v1/queryMeasurementEffectsList",
            "measurementEffects/v1/uploadMeasurementEffectsList",
            "questionnaire/v1/querySleep",
            "questionnaire/v1/health",
            "city/v1/conf",
            "measurementData/v1/querySleepApneaDataList",
            "measurementData/v1/uploadSleepApneaDataList"));

    /**
     * Asynchronous encrypted POST: the request and the mapping run on an io thread, and
     * httpCallback gets the success flag, error code and data on the main thread. Only a
     * HealthyException thrown while preparing keys or sealing the body is caught here, and it
     * reports ERROR_CODE_SYSTEM only if a callback was given.
     */
    public static <T> void encryptRequest(String path, Object requestBody, HttpCallback<T> httpCallback, Type t) {
        try {
            HttpApi httpApi = RetrofitUtils.getRetrofit().create(HttpApi.class);
            getClientKey();
            // The answer is sealed for the keys this request carries, which saveToken may replace meanwhile.
            CryptorKeyPair pair = clientKey;
            String serverKey = publicKey;
            httpApi
                    .exePost(path, parseRequestBody(requestBody, serverKey, pair))
                    .subscribeOn(Schedulers.io())
                    .map(responseBody -> {
                        HttpCallBean<T> bean = new HttpCallBean<>();
                        try {
                            bean.setSuccess(responseBody.getCode() == 200);
                            if (responseBody.getCode() == 200) {
                                // When the expected type is Boolean, the reply data is neither
                                // decrypted nor parsed, so the bean carries only the success flag.
                                if (!isRetSuccess(t)) {
                                    // An empty data field is replaced with "{}" so that decryption
                                    // always receives non-empty input.
                                    if (TextUtils.isEmpty(responseBody.getData())) {
                                        responseBody.setData(EMPTY_OBJECT_JSON);
                                    }
                                    String after = AesCryptor
                                            .decryption(responseBody.getData(),
                                                    serverKey,
                                                    pair.getPrivateKey());
                                    Logger2.debug(TAG, "after decryption");
                                    bean.setData(JsonUtils.fromJson(after, t));
                                    // A TokenBean result here replaces clientKey and publicKey for
                                    // every later request.
                                    saveToken(bean.getData());
                                }
                            } else {
                                Logger2.info(TAG, "errorCode" + responseBody.getCode());
                                bean.setErrorCode(responseBody.getCode());
                                reLogin(responseBody.getCode(), path);
                            }
                            // This check runs after every reply, success or not, so an empty
                            // stored token makes the result unsuccessful even when the code was
                            // 200.
                            if (HeaderInterceptor.isTokenEmpty()) {
                                Logger2.info(TAG, "token null");
                                throw new HealthyException("token null");
                            }
                        } catch (HealthyException e) {
                            bean.setSuccess(false);
                        }
                        return bean;
                    })
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(httpCallBean ->
                                    httpCallback.onCallback(httpCallBean.isSuccess(), httpCallBean.getErrorCode(), httpCallBean.getData())
                            , throwable -> {
                                // Any error not turned into a bean above, including transport
                                // failures, ends here and is reported as ERROR_CODE_SYSTEM with
                                // null data.
                                Logger2.info(TAG, "throwable:" + throwable.toString());
                                httpCallback.onCallback(false, ERROR_CODE_SYSTEM, null);
                            });
        } catch (HealthyException e) {
            Logger2.info(TAG, "HealthyException:" + e);
            if (httpCallback != null) {
                httpCallback.onCallback(false, ERROR_CODE_SYSTEM, null);
            }
        }
    }

    /**
     * Blocking encrypted POST on the calling thread that returns the bean instead of using a
     * callback. It follows the same steps as encryptRequest but also records a message in errMsg
     * on failure. A new empty HttpCallBean is passed to blockingFirstOrDefault as the default.
     */
    public static <T> HttpCallBean<T> exeEncryptRequest(String url, Object requestBody, Type type) {
        HttpApi httpApi = RetrofitUtils.getRetrofit().create(HttpApi.class);
        try {
            getClientKey();
            CryptorKeyPair pair = clientKey;
            String serverKey = publicKey;
            return RxJavaUtils.blockingFirstOrDefault(httpApi
                    .exePost(url, parseRequestBody(requestBody, serverKey, pair))
                    .map(responseBean -> {
                        HttpCallBean<T> bean = new HttpCallBean<>();
                        try {
                            Logger2.debug(TAG, "responseBean.getCode()==" + responseBean.getCode());
                            bean.setSuccess(responseBean.getCode() == HttpConstants.CODE_SUCCESS);
                            if (responseBean.getCode() == HttpConstants.CODE_SUCCESS) {
                                if (!isRetSuccess(type)) {
                                    if (TextUtils.isEmpty(responseBean.getData())) {
                                        responseBean.setData(EMPTY_OBJECT_JSON);
                                    }
                                    String after = AesCryptor
                                            .decryption(responseBean.getData(),
                                                    serverKey,
                                                    pair.getPrivateKey());
                                    Logger2.debug(TAG, "secure after decryption");
                                    T data = JsonUtils.fromJson(after, type);
                                    // saveToken runs before setData here, so a HealthyException
                                    // from key rotation leaves data unset, and the catch below
                                    // marks the bean unsuccessful.
                                    saveToken(data);
                                    bean.setData(data);
                                }
                            } else {
                                bean.setErrMsg("msg:" + responseBean.getMessage());
                                bean.setErrorCode(responseBean.getCode());
                                reLogin(responseBean.getCode(), url);
                            }
                        } catch (HealthyException e) {
                            bean.setErrMsg("exeEncryptRequest exception:" + e.getMessage());
                            Logger2.info(TAG, bean.getErrMsg() + "path is " + url);
                            bean.setSuccess(false);
                        }
                        // Unlike in encryptRequest, this check sits outside the inner catch. An
                        // empty token therefore makes the map fail with a HealthyException instead
                        // of returning a bean, and what the caller gets then depends on
                        // blockingFirstOrDefault.
                        if (HeaderInterceptor.isTokenEmpty()) {
                            Logger2.info(TAG, "token null");
                            throw new HealthyException("token null");
                        }
                        return bean;
                    }), new HttpCallBean<>());
        } catch (HealthyException e) {
            // Reached only when getClientKey or parseRequestBody fails before anything is sent;
            // the returned bean has only errMsg set.
            HttpCallBean<T> bean = new HttpCallBean<>();
            bean.setErrMsg("exeEncryptRequest exception : " + e.getMessage());
            Logger2.info(TAG, bean.getErrMsg() + " path is " + url);
            return bean;
        }
    }

    /**
     * Blocking plain POST whose raw reply text is parsed by handle. If no reply body comes back,
     * the fresh bean is returned untouched.
     */
    public static <T> HttpCallBean<T> exeRequest(String url, Object requestBody, Type type) {
        HttpCallBean<T> bean = new HttpCallBean<>();
        HttpApi httpApi = RetrofitUtils.getRetrofit().create(HttpApi.class);
        ResponseBody responseBody = RxJavaUtils.blockingFirstOrDefault(httpApi.exePostStr(url, requestBody), null);
        if (responseBody != null) {
            handle(responseBody, type, bean, url);
        }
        return bean;
    }

    /**
     * Makes sure both keys exist before a request is sealed. A client key pair is generated once
     * and kept, and an empty publicKey is reloaded from KvStore, falling back to an empty string
     * when nothing was stored.
     */
    public static void getClientKey() throws HealthyException {
        if (clientKey == null) {
            clientKey = AesCryptor.generatorKey();
        }
        Logger2.debug(TAG, "secure client key ready");
        if (TextUtils.isEmpty(publicKey)) {
            Logger2.info(TAG, "publicKey = null");
            publicKey = KvStore.getStringOr(HttpConstants.HEADER_PUBLICKEY, "");
        }
    }

    /**
     * Parses a plain JSON reply into bean. A missing code reads as 0 and counts as failure with
     * errorCode 0, and a missing data field parses as "{}". Malformed JSON, a read error or a
     * failing saveToken only mark the bean unsuccessful.
     */
    public static <T> void handle(ResponseBody responseBody, Type type, HttpCallBean<T> bean, String url) {
        try {
            // OkHttp's string() reads the whole body and closes it, so a given reply can be read
            // only once.
            JSONObject jsonObject = new JSONObject(responseBody.string());
            int code = jsonObject.optInt("code", 0);
            Logger2.info(TAG, "response code:" + code);
            bean.setSuccess(code == HttpConstants.CODE_SUCCESS);
            if (code == HttpConstants.CODE_SUCCESS) {
                if (!isRetSuccess(type)) {
                    T t = JsonUtils.fromJson(jsonObject.optString("data", EMPTY_OBJECT_JSON), type);
                    bean.setData(t);
                    saveToken(t);
                }
            } else {
                bean.setErrorCode(code);
                reLogin(code, url);
            }
        } catch (JSONException | IOException | HealthyException e) {
            bean.setSuccess(false);
            Logger2.info(TAG, "handle exception:" + e.getMessage());
        }
    }

    /**
     * True only when the expected type is exactly Boolean; callers then treat the reply code alone
     * as the result.
     */
    public static boolean isRetSuccess(Type type) {
        return type.equals(new TypeToken<Boolean>() {
        }.getType());
    }

    /**
     * 数据加密
     *
     * @param requestBody 请求体
     * @return 返回请求实体
     * @throws HealthyException 异常
     */
    public static RequestBean parseRequestBody(Object requestBody, String serverPublicKey,
            CryptorKeyPair pair) throws HealthyException {
        // Builds the sealed request. A null body is sent as "{}", a random UUID nonce and the
        // current time in milliseconds are added, and the JSON is encrypted with the client
        // private key and the server public key.
        RequestBean requestBean = new RequestBean();
        String before = requestBody == null ? EMPTY_OBJECT_JSON : JsonUtils.toJson(requestBody);
        requestBean.setClientPublicKey(pair.getPublicKey());
        requestBean.setNonce(UUID.randomUUID().toString());
        requestBean.setTimeStamp(System.currentTimeMillis());
        requestBean.setBody(AesCryptor.encryption(before, pair.getPrivateKey(), serverPublicKey));
        // Signing comes last because convertSignString reads the already filled requestBean, so a
        // field changed after this line would no longer match the signature.
        requestBean.setSign(SignHandler.sign(
                SignHandler.convertSignString(requestBean), pair.getPrivateKey()));
        return requestBean;
    }

    /**
     * Paths are matched by exact string equality against LIST_PATH, so a path with an extra slash
     * or query part is not exempt. Only CODE_NO_LOGIN with an available app context sends the
     * local stop-service broadcast; any other code is only logged.
     */
    public static void reLogin(int code, String path) {
        Logger2.info(TAG, "path:" + path);
        Logger2.info(TAG, "code:" + code);
        if (!LIST_PATH.contains(path)) {
            Logger2.warn(TAG, "code:" + code);
            Context context = BaseApplication.getAppContext();
            if (code == HttpConstants.CODE_NO_LOGIN && context != null) {
                Intent intent = new Intent(HttpConstants.ACTION_STOP_SERVICE);
                LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
            }
        }
    }

    /**
     * Asynchronous plain POST: handle reads and parses the reply on an io thread, and the callback
     * runs on the main thread. A transport error reports ERROR_CODE_SYSTEM with null data.
     */
    public static <T> void request(String url, Object requestBody, HttpCallback<T> httpCallback, Type type) {
        HttpApi httpApi = RetrofitUtils.getRetrofit().create(HttpApi.class);
        httpApi
                .exePostStr(url, requestBody)
                .subscribeOn(Schedulers.io())
                .map(responseBody -> {
                    HttpCallBean<T> bean = new HttpCallBean<>();
                    handle(responseBody, type, bean, url);
                    return bean;
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        result -> httpCallback.onCallback(result.isSuccess(), result.getErrorCode(), result.getData()),
                        throwable -> {
                            httpCallback.onCallback(false, ERROR_CODE_SYSTEM, null);
                            Logger2.info(TAG, "request exception:" + throwable.getMessage());
                        });
    }

    /**
     * Acts only when data is a TokenBean. It clears the cryptor's RSA key and generates a new
     * client key pair before storing the token or the public key.
     */
    public static <T> void saveToken(T data) throws HealthyException {
        if (data instanceof TokenBean) {
            AesCryptor.clearRsaKey();
            clientKey = AesCryptor.generatorKey();
            TokenBean token = (TokenBean) data;
            String tokenNumber = token.getToken();
            if (!TextUtils.isEmpty(tokenNumber)) {
                KvStore.putString(HttpConstants.HEADER_TOKEN, tokenNumber);
                HeaderInterceptor.clearToken();
            }
            String freshPublicKey = token.getPublicKey();
            // An empty public key in the reply leaves the current publicKey and its stored copy as
            // they were.
            if (!TextUtils.isEmpty(freshPublicKey)) {
                publicKey = freshPublicKey;
                KvStore.putString(HttpConstants.HEADER_PUBLICKEY, publicKey);
            }
        }
    }
}
