package com.jallalor.trimo.route;

import com.jallalor.networklib.bean.UserBean;
import com.jallalor.yyhj_lib.cache.SharedManager;
import com.jallalor.yyhj_lib.util.UserInfoDataUtil;

import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.Map;

import apiconfig.ApiProvider;
import standin.backend.BackendServer;

/** What the route tests share: the backend stand-in as the app's server and a member logged in on it. */
final class RouteDevice {

    static BackendServer backend() {
        BackendServer server = BackendServer.start();
        server.reset();
        ApiProvider.setBaseUrl(server.baseUrl());
        ApiProvider.apiInstance = null;
        SharedManager.getInstance(RuntimeEnvironment.getApplication()).cleanAll();
        return server;
    }

    /** A member (registered on first use) as the app keeps them once the mine tab has read the profile. */
    static int logIn(String email) {
        Map<String, Object> account = new HashMap<>();
        account.put("phone", email);
        account.put("password", "secret");
        account.put("re_password", "secret");
        ApiProvider.getApi().userRegister2(account).blockingFirst();
        Map<String, String> login = new HashMap<>();
        login.put("phone", email);
        login.put("password", "secret");
        UserBean user = ApiProvider.getApi().userLogin(login).blockingFirst().getData();
        SharedManager shared = SharedManager.getInstance(RuntimeEnvironment.getApplication());
        shared.setUser_Id(String.valueOf(user.getUid()));
        shared.setUser_Access_Token(user.getToken());
        UserInfoDataUtil.saveUserPersonData(RuntimeEnvironment.getApplication(), ApiProvider.getApi().getUserPerson().blockingFirst().getData().getInfo());
        return user.getUid();
    }

    private RouteDevice() {
    }
}
