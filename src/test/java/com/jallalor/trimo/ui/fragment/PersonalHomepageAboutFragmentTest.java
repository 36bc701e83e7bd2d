/*
 * Checks that the about tab shows what another user saved about themselves, using real calls
 * against the test backend. The first account saves a birthday and a profession. A second account
 * then logs in and fetches the first account's profile the way the homepage screen does. That
 * profile is handed to a fresh PersonalHomepageAboutFragment. Each login overwrites the id and
 * token kept in SharedManager, so every call after it runs as that account.
 */
package com.jallalor.trimo.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.jallalor.networklib.bean.PersonalInfoBean;
import com.jallalor.networklib.bean.UserBean;
import com.jallalor.networklib.http.Api;
import com.jallalor.trimo.R;
import com.jallalor.yyhj_lib.cache.SharedManager;
import com.jallalor.yyhj_lib.myapplication.BaseApplication;
import com.jallalor.yyhj_lib.util.DateUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.Map;

import apiconfig.ApiProvider;
import standin.backend.BackendServer;

/**
 * Another user's profile, as PersonalHomepage2Activity loads it and hands it to its about tab, shows what that user saved through the backend.
 */
@RunWith(RobolectricTestRunner.class)
public class PersonalHomepageAboutFragmentTest {
    @Test
    public void theAboutTabShowsWhatTheOtherUserSaved() {
        BackendServer server = BackendServer.start();
        // reset clears what earlier tests stored, so the email addresses can register again and no
        // earlier edits leak into this profile.
        server.reset();
        ApiProvider.setBaseUrl(server.baseUrl());
        // The cached instance is cleared before getApi, so the Api used below is obtained only
        // after the base URL points at this server.
        ApiProvider.apiInstance = null;
        Api api = ApiProvider.getApi();

        // Only this first account's object is kept, because its uid is what the profile query asks
        // for.
        UserBean ann = logIn(api, "ann@example.com");
        // Both edits run as the first account, since logIn just stored its id and token in
        // SharedManager.
        edit(api, "birthday", "1990-05-20");
        edit(api, "profession", "Pilot");
        // Logging in the second account replaces the stored session, so the profile below is
        // fetched as a different user viewing the first one.
        logIn(api, "bob@example.com");

        // The request PersonalHomepage2Activity.loadProfile sends (AppApiRepository.getUserMaterial2).
        Map<String, Object> query = new HashMap<>();
        // The uid goes into the query as a string, not as a number.
        query.put("otherUserID", String.valueOf(ann.getUid()));
        // blockingFirst waits for the response, so the profile is complete before the fragment is
        // built.
        PersonalInfoBean profile = api.getUserMaterial(query).blockingFirst().getData();
        assertNotNull(profile.getInfo());

        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        PersonalHomepageAboutFragment about = new PersonalHomepageAboutFragment();
        // The profile is set before the fragment is added, so it is already there when the view is
        // created.
        about.setPersonalInfo(0, profile);
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, about).commitNow();
        // The visibility hint comes after commitNow, when the fragment's view already exists.
        about.setUserVisibleHint(true);

        View root = about.getView();
        assertEquals("1990-05-20", ((TextView) root.findViewById(R.id.tv_birthday)).getText().toString());
        assertEquals("Pilot", ((TextView) root.findViewById(R.id.tv_profession)).getText().toString());
        // No constellation saved: it is worked out from the birthday.
        assertEquals(DateUtil.getTime2Tower2(activity, "1990-05-20"), ((TextView) root.findViewById(R.id.tv_constellation)).getText().toString());
        // Only women show their guild; Ann never set a sex.
        assertEquals(View.GONE, root.findViewById(R.id.ll_guild).getVisibility());
        // No area was saved, so its row stays hidden as well.
        assertEquals(View.GONE, root.findViewById(R.id.ll_area).getVisibility());
    }

    /**
     * Registers the account and then logs in with the same phone and password, so every account
     * uses the one password. The id and token returned by login are stored as the current session.
     */
    private static UserBean logIn(Api api, String email) {
        Map<String, String> account = new HashMap<>();
        account.put("phone", email);
        account.put("password", "secret");
        // The registration map is a copy with re_password added, so the login map keeps only phone
        // and password.
        Map<String, Object> register = new HashMap<>(account);
        register.put("re_password", "secret");
        api.userRegister2(register).blockingFirst();
        UserBean user = api.userLogin(account).blockingFirst().getData();
        SharedManager shared = SharedManager.getInstance(BaseApplication.getContext());
        shared.setUser_Id(String.valueOf(user.getUid()));
        shared.setUser_Access_Token(user.getToken());
        return user;
    }

    /**
     * Saves one profile attribute as a type and data pair, for whichever account's token
     * SharedManager holds.
     */
    private static void edit(Api api, String type, String value) {
        Map<String, String> edit = new HashMap<>();
        edit.put("type", type);
        edit.put("data", value);
        api.userOpAttr(edit).blockingFirst();
    }
}
