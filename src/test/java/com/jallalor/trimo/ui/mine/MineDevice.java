package com.jallalor.trimo.ui.mine;

import android.app.Application;
import android.provider.Settings;

import com.hjq.toast.Toaster;
import com.jallalor.networklib.bean.UserBean;
import com.jallalor.trimo.myapplication.WkApplication;
import com.jallalor.yyhj_lib.cache.SharedManager;
import com.jallalor.yyhj_lib.cache.SplashManager;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import apiconfig.ApiProvider;
import standin.backend.BackendServer;

/** What the mine tab's tests share: the backend stand-in as the app's server and a logged-in user. */
final class MineDevice {
    static BackendServer server;
    static SharedManager shared;
    static UserBean user;

    /** The backend stand-in, the rules agreed (the SDKs started) and a user logged in on an earlier run. */
    static SharedManager loggedIn(String email) {
        server = BackendServer.start();
        server.reset();
        ApiProvider.setBaseUrl(server.baseUrl());
        ApiProvider.apiInstance = null;
        Application app = RuntimeEnvironment.getApplication();
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "5f3c2a1b9d8e7f60");
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
        SplashManager.getInstance(app).saveIsShowRule(true);
        WkApplication.getApplicationInstance().initSdks();
        Toaster.init(app);
        shared = SharedManager.getInstance(app);
        shared.cleanAll();
        signIn(email);
        forgetLastTap(app.util.FastClickChecker.class);
        forgetLastTap(com.ssp.picture.lib.tools.DoubleUtils.class);
        forgetLastTap(com.pengbo.idcardcamera.utils.CommonUtils.class);
        com.jallalor.yyhj_lib.util.SaveJsonUtil.setPropConfList2(null); // the prop config an earlier test kept in memory
        return shared;
    }

    /** Registers an e-mail account on the backend and logs it in on this phone (the app then signs as it). */
    static UserBean signIn(String email) {
        Map<String, Object> account = new HashMap<>();
        account.put("phone", email);
        account.put("password", "secret");
        ApiProvider.getApi().userRegister2(account).blockingFirst();
        Map<String, String> login = new HashMap<>();
        login.put("phone", email);
        login.put("password", "secret");
        user = ApiProvider.getApi().userLogin(login).blockingFirst().getData();
        shared.setUser_Id(String.valueOf(user.getUid()));
        shared.setUser_Access_Token(user.getToken());
        shared.setRong_Token(user.getRongyunToken());
        shared.setUserSex(1);
        shared.setUserNickName(email.substring(0, email.indexOf('@')));
        return user;
    }

    /** 330 gems bought for 4.99 and paid (the test's own purchase), as the recharge screen leaves them. */
    static void gemsBought() {
        server.stock("/mall/recharge", String.format(RechargeTest.GOODS, 0));
        Map<String, Object> order = new HashMap<>();
        order.put("amount", 4.99);
        order.put("channel", "googlepay");
        order.put("goodstag", "gem_300");
        String sn = ApiProvider.getApi().rechargeTrade(order).blockingFirst().getData().getSn();
        server.setPurchase(sn);
        ApiProvider.getApi().authNotifyGooglepay(okhttp3.RequestBody.create(okhttp3.MediaType.parse("application/json"),
                "{\"sn\":\"" + sn + "\",\"productId\":\"diamond_300\",\"purchaseToken\":\"t\"}")).blockingFirst();
        shared.setDiamond(330);
    }

    /** Goods the operator put on sale, bought with the user's gems (the mall's exchange call). */
    static void bought(int goodsId) {
        Map<String, String> goods = new HashMap<>();
        goods.put("id", String.valueOf(goodsId));
        goods.put("cnt", "1");
        ApiProvider.getApi().mallExchange(goods).blockingFirst();
    }

    /** The app's service polls the global commands and loads the prop lists whose refresh time the operator moved. */
    static void propListsLoaded(BooleanSupplier loaded) {
        org.robolectric.android.controller.ServiceController<com.jallalor.trimo.service.CommonService> service =
                org.robolectric.Robolectric.buildService(com.jallalor.trimo.service.CommonService.class).create().startCommand(0, 1);
        await(loaded);
        service.destroy();
    }

    /** The app keeps the prop lists it loaded in memory (statics outlive a test): a later test starts without them. */
    static void forgetPropLists() {
        for (String name : new String[] {"sPropConfList", "sPropDressUpConfList", "avatarFrameList", "huizhangList", "chatBubbleList"}) {
            try {
                java.lang.reflect.Field list = com.jallalor.yyhj_lib.util.SaveJsonUtil.class.getDeclaredField(name);
                list.setAccessible(true);
                list.set(null, null);
            } catch (ReflectiveOperationException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** The signed-in user buys a 100-gem rose for another user (with gems bought first). */
    static void roseBoughtFor(int uid) {
        gemsBought();
        server.stock("/mall/cat/goods", "{\"id\":21,\"name\":\"Rose\",\"type\":1,\"cnt\":100,\"price\":100,\"status\":1,\"propsmap\":{\"1011\":1}}");
        Map<String, String> gift = new HashMap<>();
        gift.put("id", "21");
        gift.put("cnt", "1");
        gift.put("touid", String.valueOf(uid));
        gift.put("type", "1");
        ApiProvider.getApi().mallExchange(gift).blockingFirst();
    }

    /** The double-tap guards remember the last tap across tests, whose clocks start over. */
    private static void forgetLastTap(Class<?> guard) {
        try {
            java.lang.reflect.Field last = guard.getDeclaredField("lastClickTime");
            last.setAccessible(true);
            last.setLong(null, 0);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** The tab titles (magic indicator pages) under the view, found anew. */
    static java.util.List<android.view.View> titles(android.view.View view, java.util.List<android.view.View> found) {
        found.clear();
        collect(view, found);
        return found;
    }

    private static void collect(android.view.View view, java.util.List<android.view.View> found) {
        if (view instanceof net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.CommonPagerTitleView) {
            found.add(view);
        } else if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                collect(((android.view.ViewGroup) view).getChildAt(i), found);
            }
        }
    }

    /** Runs the main looper until the backend's answer has arrived. */
    static void await(BooleanSupplier done) {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
    }

    /** Lets the backend answer whatever the screen asked for. */
    static void settle() {
        for (int i = 0; i < 10; i++) {
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            try {
                Thread.sleep(30);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
    }

    private MineDevice() {
    }
}
