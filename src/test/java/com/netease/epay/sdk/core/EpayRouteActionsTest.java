/*
 * Tests, under Robolectric, the static entry points of EpayRouteActions. Each must record a Route
 * in ControllerRouter's routes with a fixed name, the activity, a JSON argument and a biz type,
 * and must set wallet mode. The Caller subscriber on the default EventBus captures the EpayEvent
 * an action posts and how many routes existed at that moment, which lets the face tests check that
 * the setPwd route came before the success event. setUp resets routes, the setSucceed switch and
 * the static CoreData and BaseData fields, because every test changes these shared statics.
 */
package com.netease.epay.sdk.core;

import static com.netease.epay.sdk.controller.ControllerRouter.*;
import static com.netease.epay.sdk.core.EpayRouteActions.*;
import static org.junit.Assert.*;

import android.app.Activity;

import com.netease.epay.sdk.base.core.BaseData;
import com.netease.epay.sdk.base.core.CoreData;
import com.netease.epay.sdk.base.event.EpayEvent;
import com.netease.epay.sdk.messenger.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class EpayRouteActionsTest {

    /** The caller: keeps the event it gets and how many routes were taken by then. */
    public static class Caller {
        EpayEvent event;
        int routesSeen;

        @Subscribe
        public void onEvent(EpayEvent e) {
            event = e;
            routesSeen = routes.size();
        }
    }

    private final Caller caller = new Caller();
    private Activity activity;

    @Before
    public void setUp() {
        routes.clear();
        setSucceed(false);
        BaseData.hasShortPwd = false;
        CoreData.bizType = -1;
        CoreData.isOnWalletMode = false;
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Registered per test and unregistered in tearDown, so no Caller from an earlier test
        // still receives events.
        EventBus.getDefault().register(caller);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(caller);
    }

    /**
     * Clears routes before each call, so the route checked is the first one this call recorded.
     * JSON is compared with double quotes turned into single quotes, so expected strings need no
     * escapes, and a null JSON expects null.
     */
    private void check(Runnable call, String name, int bizType, String json) {
        routes.clear();
        call.run();
        Route route = routes.get(0);
        assertEquals(name, route.name());
        assertSame(activity, route.context());
        assertEquals(name, json, route.json() == null ? null : route.json().toString().replace('"', '\''));
        assertEquals(name, bizType, CoreData.bizType);
        // Every checked entry point must leave wallet mode on.
        assertTrue(CoreData.isOnWalletMode);
    }

    @Test
    public void eachEntryPointReachesItsRoute() {
        // Deposit and withdraw share the "dw" route and differ only in biz type and type: 2 with
        // type 1, and 3 with type 2.
        check(() -> openDeposit(activity), "dw", 2, "{'type':1}");
        check(() -> openWithdraw(activity), "dw", 3, "{'type':2}");
        check(() -> modifyPassword(activity), "modifyPwd", 901, null);
        check(() -> resetPassword(activity), "resetPwd", 902, "{'option':false,'type':2}");
        check(() -> resetPasswordAlt(activity), "resetPwd", 903, "{'option':false,'type':1}");
        check(() -> verifyPassword(activity, "A"), "verifyPwd", 911,
                "{'type':1,'step':2,'lastActivity':'A'}");
        check(() -> verifyPasswordStep(activity, "A"), "verifyPwd", 917,
                "{'type':2,'step':3,'lastActivity':'A'}");
        check(() -> verifySmsCode(activity, "A"), "verifySms", 918, "{'lastActivity':'A'}");
        check(() -> verifyFingerprint(activity, "A"), "finger", 919,
                "{'type':4,'option':true,'lastActivity':'A'}");
        check(() -> openBankCard(activity), "card", 910, "{'option':false,'type':5}");
        check(() -> openBankCardWithId(activity, "c1"), "card", 803,
                "{'option':false,'type':3,'cardId':'c1'}");
        check(() -> closeRiskControl(activity), "close_risk", 905, "{'type':2}");
    }

    @Test
    public void exitWalletModeClearsStateAndTellsTheCaller() {
        // exitWalletMode is expected to undo what the entry points set and to report failure to
        // the caller.
        exitWalletMode(activity);
        assertEquals("wallet", routes.get(0).name());
        assertEquals(-1, CoreData.bizType);
        assertFalse(CoreData.isOnWalletMode);
        assertFalse(caller.event.isSucc);
        assertEquals(UNAVAILABLE_MSG, caller.event.desp);
    }

    @Test
    public void failedFaceEndsWithFailure() {
        // With setSucceed left false by setUp, face verification fails and reports biz type 912.
        verifyFace(activity, "0");
        assertFalse(caller.event.isSucc);
        assertEquals(912, caller.event.biztype);
        assertEquals(UNAVAILABLE_CODE, caller.event.code);
        assertEquals(UNAVAILABLE_MSG, caller.event.desp);
    }

    @Test
    public void faceWithShortPwdSucceedsAtOnce() {
        setSucceed(true);
        BaseData.hasShortPwd = true;
        // With a short password already set, no setPwd route follows the first one, and success is
        // toasted and posted at once.
        verifyFace(activity, "0");
        assertEquals(1, routes.size());
        assertEquals(activity.getString(R.string.epaysdk_sdk_ver_suc), ShadowToast.getTextOfLatestToast());
        assertTrue(caller.event.isSucc);
    }

    @Test
    public void faceWithoutShortPwdSetsPwdFirst() throws Exception {
        setSucceed(true);
        // Without a short password, a setPwd route carrying the liveness warning comes second, and
        // routesSeen of 2 shows it was recorded before the success event reached the caller.
        verifyFace(activity, "0");
        Route setPwd = routes.get(1);
        assertEquals("setPwd", setPwd.name());
        assertEquals(activity.getString(R.string.epaysdk_exit_liveness_warming), setPwd.json().getString("warning"));
        assertEquals(2, caller.routesSeen);
        assertEquals(activity.getString(R.string.epaysdk_sdk_ver_suc), ShadowToast.getTextOfLatestToast());
        assertTrue(caller.event.isSucc);
    }
}
