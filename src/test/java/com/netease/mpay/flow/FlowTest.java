/*
 * Robolectric tests for the flow steps and results that pass between screens as Intent extras.
 * Most tests build a step, move it through an Intent or an activity result, and read it back. rt
 * rebuilds a step from its own bundle and checks the common game id, the options and, for callback
 * steps, the callback object. delivered reads the result that a step or result set on the
 * activity, then clears it, so one activity serves a sequence of deliveries. The login tests work
 * on user records saved for game "g1" and check which record ends up as the "login" account.
 */
package com.netease.mpay.flow;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.netease.mpay.*;
import com.netease.mpay.flow.MobileLoginStep.MobileLoginFrom;
import com.netease.mpay.server.response.MobileAccountStatus;
import com.netease.mpay.storage.MpayDatabase;
import com.netease.mpay.storage.entity.UserRecord;

import java.util.function.Function;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FlowTest {
    /**
     * Records whether the flow reported a logged-in user or only ended its dialog.
     */
    static class Cb implements AuthenticationCallback {
        User user; boolean finished;
        public void onLoginSuccess(User u) { user = u; }
        public void onDialogFinish() { finished = true; }
    }

    final Cb cb = new Cb();
    /**
     * Filled with k=v by the first test before any rt call, since rt requires that value to
     * survive the trip.
     */
    final Bundle opts = new Bundle();
    final FlowParams.Common c = new FlowParams.Common("g1", "w", opts);
    final Activity act = Robolectric.buildActivity(Activity.class).setup().get();

    /**
     * Formats values for one compact comparison, e.g. s("u1", "n1", 3) gives "[u1, n1, 3]" and a
     * null shows as "null".
     */
    static String s(Object... v) { return java.util.Arrays.toString(v); }

    static Intent in(FlowParams p) { return new Intent().putExtras(p.toBundle()); }

    <T extends FlowParams> T rt(FlowParams p, Function<Intent, T> read) {
        // Rebuilds the step only from the Intent's extras, so every field checked afterwards must
        // have passed through the bundle.
        T r = read.apply(in(p));
        assertEquals("g1", r.getGameId());
        assertEquals("v", r.getOptions().getString("k"));
        // assertSame requires the very callback object to come back, not an equal copy.
        if (r instanceof AuthCallbackStep) assertSame(cb, ((AuthCallbackStep) r).callback);
        return r;
    }

    MpayDatabase.UserStore users() { return new MpayDatabase(act, "g1").getUserStore(); }

    UserRecord save(String uid, String token) {
        UserRecord r = new UserRecord();
        // loginType 2 and channel "ch" are what a later LoginSuccessResult must carry over, as
        // "[..., 2, ch]".
        r.uid = uid; r.username = "name"; r.token = token; r.loginType = 2; r.loginChannel = "ch";
        // Saved without marking it as the login account; only the code under test may do that.
        users().save(r, null, false);
        return r;
    }

    FlowResult delivered() {
        // A step or result delivers itself by setting the activity's result and finishing it.
        assertTrue(act.isFinishing());
        FlowResult r = FlowResult.fromActivityResult(shadowOf(act).getResultCode(), shadowOf(act).getResultIntent());
        // Clears the stored result, so the next delivery in the same test is not mixed up with
        // this one.
        act.setResult(0, null);
        return r;
    }

    Step back(Step s) {
        // Sends the step out through the activity result, and the fromActivityResult call in
        // delivered must rebuild it as a step of the same class.
        s.deliver(act);
        Step r = (Step) delivered();
        assertEquals(s.getClass(), r.getClass());
        assertTrue(r.hasNextStage());
        return r;
    }

    @Test
    public void everyStepCrossesAnIntentWhole() {
        opts.putString("k", "v");
        EnterGameLoginManager.Callback egl = new EnterGameLoginManager.Callback() {};
        BackgroundAuthenticationCallback bg = new BackgroundAuthenticationCallback() {};
        PaymentCallback pay = (code, res) -> {};
        AccountLoginStep a = rt(new AccountLoginStep(c, "u1", "n1", 3, egl), AccountLoginStep::new);
        assertEquals("[u1, n1, 3]", s(a.uid, a.username, a.loginType)); assertSame(egl, a.loginCallback);
        // The launch step and the login step it wraps share one Intent, so each can be rebuilt
        // from li on its own.
        Intent li = in(new ActivityLaunchStep(c, true, ActivityLauncher.Target.ScanCodePayActivity, new LoginLoadStep(c, "act", bg)));
        ActivityLaunchStep al = new ActivityLaunchStep(li);
        assertEquals("[true, ScanCodePayActivity, act]", s(al.fromApi, al.activityClass, new LoginLoadStep(li).loadAction));
        AuthCallbackStep ac = new AuthCallbackStep(c, cb); assertEquals(ac.authCallbackId, rt(ac, AuthCallbackStep::new).authCallbackId);
        BindOptionsStep bo = rt(new BindOptionsStep(c, true, false, true, cb), BindOptionsStep::new);
        assertEquals("[true, false, true]", s(bo.isBind, bo.tryTokenIfFailed, bo.selectNewAccount));
        BindStep b = rt(new BindStep(c, "cu", true, cb), BindStep::new); assertEquals("[cu, true]", s(b.clientUsername, b.isBind));
        ForceSetPassStep fp = rt(new ForceSetPassStep(c, "u1", "cu", "t", true, MobileLoginFrom.PREPAY, cb), ForceSetPassStep::new);
        assertEquals("[u1, cu, t, true, PREPAY]", s(fp.uid, fp.clientUsername, fp.token, fp.forceSetPass, fp.loginFrom));
        ForceSmsStep fs = rt(new ForceSmsStep(c, "u1", "cu", true, cb), ForceSmsStep::new);
        assertEquals("[u1, cu, true]", s(fs.uid, fs.clientUsername, fs.forceSms));
        LoginLoadStep ll = rt(new LoginLoadStep(c, "act", bg), LoginLoadStep::new);
        assertEquals("act", ll.loadAction); assertSame(bg, ll.callback);
        LoginStep l = rt(new LoginStep(c, 2, true, cb), LoginStep::new); assertEquals("[2, true]", s(l.from, l.isLogin));
        // forceSms stays at its default, which is why the expected list reads "true, false, true".
        MobileAccountStatus st = new MobileAccountStatus(); st.registered = true; st.preferSms = true;
        MobileLoginStep m = rt(new MobileLoginStep(c, "pa", "u1", MobileLoginFrom.USER_CENTER, true, st, cb), MobileLoginStep::new);
        assertEquals("[pa, u1, USER_CENTER, true, true, false, true]", s(m.preferAccount, m.uid, m.loginFrom, m.isBind,
                m.accountStatus.registered, m.accountStatus.forceSms, m.accountStatus.preferSms));
        // The pay callback goes in through PayFlowSource and must come back as the same object.
        PayUrlStep pu = rt(new PayUrlStep(new PayFlowSource(c, pay), "p"), PayUrlStep::new);
        assertEquals("p", pu.payUrl); assertSame(pay, pu.payCallback);
        PreferAccountStep pr = rt(new PreferAccountStep(c, "pa", "why", cb), PreferAccountStep::new);
        assertEquals("[pa, why]", s(pr.preferAccount, pr.reason));
        SwitchAccountStep sw = rt(new SwitchAccountStep(c, true, false, true, "r", cb), SwitchAccountStep::new);
        assertEquals("[true, false, true, r]", s(sw.isDirectLogin, sw.isScanCodeOtherLogin, sw.isSwitchAccount, sw.reason));
    }

    @Test
    public void loginWithStoredTokenLogsInAndTellsTheGame() {
        // The client token comes from the "mpay_g1" preferences, and LoginSuccessResult reports it
        // as "ct".
        act.getSharedPreferences("mpay_g1", 0).edit().putString("session.client_token", "ct").commit();
        save("u1", "tok");
        // Finds the saved record by its token, makes it the logged-in "login" account, and tells
        // both the callback and the activity.
        new AuthCallbackStep(c, cb).loginWithToken(act, "tok");
        UserRecord now = users().find("login");
        assertEquals("[u1, true]", s(now.uid, now.loggedIn));
        assertEquals("[u1, name, tok]", s(cb.user.uid, cb.user.username, cb.user.token));
        LoginSuccessResult r = (LoginSuccessResult) delivered();
        assertEquals("[ct, u1, name, tok, 2, ch]", s(r.clientToken, r.accountId, r.username, r.token, r.loginType, r.loginChannel));
    }

    @Test
    public void loginWithoutTokenFinishesDialog() {
        save("u2", null);
        // Neither an unknown token nor the uid of a record with no token may log in; both end the
        // dialog with no user, and no login account is left.
        for (String key : new String[] {"nobody", "u2"}) {
            Cb heard = new Cb();
            new AuthCallbackStep(c, heard).loginWithToken(act, key);
            assertTrue(key, heard.finished); assertNull(heard.user);
            assertTrue(key, delivered() instanceof DialogFinishResult);
        }
        assertNull(users().find("login"));
    }

    @Test
    public void payStagesComeBackAsTheSameStep() {
        // Each pay stage, with its fields, must come back through an activity result as the same
        // class and still report a next stage.
        Step.PrepayStep p = (Step.PrepayStep) back(new Step.PrepayStep("o1", "e1", "t1"));
        assertEquals("[o1, e1, t1]", s(p.orderId, p.ecardTicket, p.trackPath));
        assertEquals("/r", ((Step.RedirectStep) back(new Step.RedirectStep("/r"))).redirectDestination);
        assertEquals("m", ((Step.MessageStep) back(new Step.MessageStep("m"))).message);
        for (Step s : new Step[] {new Step.InitStep(), new Step.LoginEntryStep(), new Step.BindEntryStep(),
                new Step.AccountEntryStep(), new Step.ActivityEntryStep(), new Step.ConfirmEntryStep()}) back(s);
    }

    @Test
    public void missingOrUnknownValuesReadAsDefaults() {
        Intent empty = new Intent();
        // A step read from an empty Intent falls back to -1 for these fields.
        assertEquals(-1, new AccountLoginStep(empty).loginType);
        assertEquals(-1, new AuthCallbackStep(empty).authCallbackId);
        LoginStep l = new LoginStep(empty);
        assertEquals("[1, false]", s(l.from, l.isLogin));
        // Codes outside the known set, here -1 and 3, map to LOGIN.
        assertEquals(MobileLoginFrom.LOGIN, MobileLoginFrom.fromCode(-1));
        assertEquals(MobileLoginFrom.LOGIN, MobileLoginFrom.fromCode(3));
        // A result code and extras that match no specific result still give a plain Step.
        FlowResult r = FlowResult.fromActivityResult(1009, new Intent().putExtra(ExtraKey.RESULT_PAY_INTERNAL_RESULT.getKey(), 3)
                .putExtra(ExtraKey.RESULT_PAY_NEXT_STAGE.getKey(), 1));
        assertEquals(Step.class, r.getClass());
    }

    @Test
    public void tokenlessSuccessBecomesDialogFinish() {
        UserRecord stored = save("u3", null);
        // Only the in-memory copy gets a token; the record saved for u3 keeps none, and the result
        // still ends as a dialog finish with no user.
        stored.token = "t";
        assertTrue(new AuthCallbackStep(c, cb).handleResult(act, new LoginSuccessResult("ct", stored)) instanceof DialogFinishResult);
        assertTrue(cb.finished); assertNull(cb.user);
        save("u4", "t4");
        // A saved record with a token makes u4 the logged-in "login" account.
        new AuthCallbackStep(c, cb).handleResult(act, new LoginSuccessResult("ct", users().find("u4")));
        assertEquals("[u4, true]", s(users().find("login").uid, users().find("login").loggedIn));
    }
}
