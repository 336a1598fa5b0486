/*
 * Exposes static entry points that each start a wallet SDK flow in two stages:
 * ControllerLauncher.launch gets a context, a parameter bundle, an integer code and a callback,
 * and when that callback fires it routes to a named controller ("dw", "resetPwd", "verifyPwd",
 * "card", "face" and others) with a JSON argument from ControllerJsonBuilder. The route target is
 * usually the activity carried in the launch result, but the SMS and fingerprint paths pass the
 * caller's context. Most routes pass no completion callback. exitWalletMode and verifyFace pass
 * one, to clear shared CoreData state or to report the outcome through ExitUtil. Every launch call
 * passes true as its last argument.
 */
package com.netease.epay.sdk.core;

import android.content.Context;

import com.netease.epay.sdk.ExitUtil;
import com.netease.epay.sdk.base.core.BaseData;
import com.netease.epay.sdk.base.core.CoreData;
import com.netease.epay.sdk.base.event.EpayEvent;
import com.netease.epay.sdk.base.ui.ToastResult;
import com.netease.epay.sdk.controller.ControllerCallback;
import com.netease.epay.sdk.controller.ControllerJsonBuilder;
import com.netease.epay.sdk.controller.ControllerResult;
import com.netease.epay.sdk.controller.ControllerRouter;
import com.netease.epay.sdk.messenger.R;

public class EpayRouteActions {

    /**
     * openDeposit and openWithdraw differ only in launch code (2 vs 3) and in the
     * getDepositWithdrawJson argument (1 vs 2). Both build their parameters from the context
     * rather than using the defaults.
     */
    public static void openDeposit(Context context) {
        ControllerLauncher.launch(context, ControllerLauncher.buildParams(context), 2, new ControllerCallback() {
            @Override
            public void dealResult(ControllerResult data) {
                ControllerRouter.route("dw", data.activity, ControllerJsonBuilder.getDepositWithdrawJson(1), null);
            }
        }, true);
    }

    public static void openWithdraw(Context context) {
        ControllerLauncher.launch(context, ControllerLauncher.buildParams(context), 3, new ControllerCallback() {
            @Override
            public void dealResult(ControllerResult data) {
                ControllerRouter.route("dw", data.activity, ControllerJsonBuilder.getDepositWithdrawJson(2), null);

            }
        }, true);
    }

    /**
     * Routes "modifyPwd" with a null JSON argument, so the controller receives no extra settings.
     */
    public static void modifyPassword(Context context) {
        ControllerLauncher.launch(context, ControllerLauncher.buildDefaultParams(), 901, new ControllerCallback() {
            @Override
            public void dealResult(ControllerResult data) {
                ControllerRouter.route("modifyPwd", data.activity, null, null);
            }
        }, true);
    }

    /**
     * Shares the "resetPwd" route with resetPasswordAlt. They differ in launch code (902 vs 903)
     * and in the second getResetPwdJson argument, 2 here and 1 there, while the first argument is
     * false in both.
     */
    public static void resetPassword(Context context) {
        ControllerLauncher.launch(context, ControllerLauncher.buildDefaultParams(), 902, new ControllerCallback() {
            @Override
            public void dealResult(ControllerResult data) {
                ControllerRouter.route("resetPwd", data.activity, ControllerJsonBuilder.getResetPwdJson(false, 2), null);
            }
        }, true);
    }

    protected static void resetPasswordAlt(Context context) {
        ControllerLauncher.launch(context, ControllerLauncher.buildDefaultParams(), 903, new ControllerCallback() {
            @Override
            public void dealResult(ControllerResult data) {
                ControllerRouter.route("resetPwd", data.activity, ControllerJsonBuilder.getResetPwdJson(false, 1), null);
            }
        }, true);
    }

    /**
     * lastActivity is declared final so the anonymous callback, which runs only after the launch
     * completes, can put it into the verify JSON. verifyPasswordStep does the same with arguments
     * (2, 3) and code 917 instead of (1, 2) and 911.
     */
    protected static void verifyPassword(Context context, final String lastActivity) {
        ControllerLauncher.launch(context, ControllerLauncher.buildDefaultParams(), 911, new ControllerCallback() {
            @Override
            public void dealResult(ControllerResult data) {
                ControllerRouter.route("verifyPwd", data.activity, ControllerJsonBuilder.getVerifyPwdJson(1, 2, lastActivity), null);
            }
        }, true);

    }


    protected static void verifyPasswordStep(Context context, final String lastActivity) {
        ControllerLauncher.launch(context, ControllerLauncher.buildDefaultParams(), 917, new ControllerCallback() {
            @Override
            public void dealResult(ControllerResult data) {
                ControllerRouter.route("verifyPwd", data.activity, ControllerJsonBuilder.getVerifyPwdJson(2, 3, lastActivity), null);
            }
        }, true);
    }

    // Routes with the original context instead of the result's activity
    protected static void verifySmsCode(Context context, final String lastActivity) {
        ControllerLauncher.launch(context, ControllerLauncher.buildDefaultParams(), 918, new ControllerCallback() {
            @Override
            public void dealResult(ControllerResult data) {
                ControllerRouter.route("verifySms", context, ControllerJsonBuilder.getSMSJson(lastActivity), null);
            }
        }, true);
    }


    /**
     * Like verifySmsCode, reads the captured method parameter instead of data.activity, so the
     * launch result only triggers the route and supplies nothing to it; the JSON gets 4, true and
     * lastActivity.
     */
    protected static void verifyFingerprint(Context context, final String lastActivity) {
        ControllerLauncher.launch(context, ControllerLauncher.buildDefaultParams(), 919, new ControllerCallback() {
            @Override
            public void dealResult(ControllerResult data) {
                ControllerRouter.route("finger", context, ControllerJsonBuilder.getFingerJson(4, true, lastActivity), null);
            }
        }, true);
    }


    /**
     * openBankCard and openBankCardWithId both route "card" with getCardJson(false, ...). This one
     * passes 5 and a null card id with default params, while the other passes 3 and the supplied
     * cardId with params built from the context.
     */
    public static void openBankCard(Context context) {
        ControllerLauncher.launch(context, ControllerLauncher.buildDefaultParams(), 910, new ControllerCallback() {
            @Override
            public void dealResult(ControllerResult data) {
                ControllerRouter.route("card", data.activity, ControllerJsonBuilder.getCardJson(false, 5, null), null);
            }
        }, true);

    }

    /**
     * Routes "close_risk" with getCloseRiskJson(2) under launch code 905.
     */
    public static void closeRiskControl(Context context) {
        ControllerLauncher.launch(context, ControllerLauncher.buildDefaultParams(), 905, new ControllerCallback() {
            @Override
            public void dealResult(ControllerResult data) {
                ControllerRouter.route("close_risk", data.activity, ControllerJsonBuilder.getCloseRiskJson(2), null);
            }
        }, true);
    }

    /**
     * Package-private, unlike the public and protected entry points in this class.
     */
    static void openBankCardWithId(Context context, final String cardId) {
        ControllerLauncher.launch(context, ControllerLauncher.buildParams(context), 803, new ControllerCallback() {
            @Override
            public void dealResult(ControllerResult data) {
                ControllerRouter.route("card", data.activity, ControllerJsonBuilder.getCardJson(false, 3, cardId), null);
            }
        }, true);

    }


    public static void exitWalletMode(Context context) {
        // Read before launching because the inner completion callback sets CoreData.bizType to -1
        // before building the event, so reading it there would give -1.
        final int bizType = CoreData.bizType;
        ControllerLauncher.launch(context, ControllerLauncher.buildParams(context), -1, new ControllerCallback() {
            @Override
            public void dealResult(ControllerResult data) {
                // The nested callback's parameter shadows the outer data, so isSuccess and msg in
                // the exit event come from the wallet route's result, not from the launch result.
                ControllerRouter.route("wallet", data.activity, null, new ControllerCallback() {
                    @Override
                    public void dealResult(ControllerResult data) {
                        //在此处清空信息
                        CoreData.bizType = -1;//释放biztype
                        CoreData.isOnWalletMode = false;
                        // The event carries the type that was active before exit; the launch and
                        // the reset above have released it.
                        EpayEvent exitEvent = new EpayEvent();
                        exitEvent.biztype = bizType;
                        exitEvent.isSucc = data.isSuccess;
                        exitEvent.desp = data.msg;
                        // Both CoreData fields are reset before clearAll is called, so anything
                        // reached from it already sees wallet mode off and no active type.
                        ExitUtil.clearAll(exitEvent);
                    }
                });

            }
        }, true);
    }


    /**
     * Launches, then routes "face" with a "verify" JSON and fragmentIndex. A failed result ends
     * through failCallback, and a successful one ends through successCallback, with a set-password
     * step first when no short password exists.
     */
    public static void verifyFace(final Context context, String fragmentIndex) {
        ControllerLauncher.launch(context, ControllerLauncher.buildParams(context), 912, new ControllerCallback() {
            @Override
            public void dealResult(ControllerResult data) {
                ControllerRouter.route("face", data.activity, ControllerJsonBuilder.getFaceJson("verify", fragmentIndex), new ControllerCallback() {
                    @Override
                    public void dealResult(ControllerResult data) {
                        if (!data.isSuccess) {
                            // The face route's code and message are passed on unchanged.
                            ExitUtil.failCallback(data.code, data.msg);
                        } else {
                            // hasShortPwd is read when the face result arrives, not when
                            // verifyFace is called. In the else branch the setPwd JSON gets the
                            // warning string only when data.activity is non-null, otherwise null.
                            if (BaseData.hasShortPwd) {
                                ToastResult.makeToast(data.activity, true, R.string.epaysdk_sdk_ver_suc).show();
                                ExitUtil.successCallback();
                            } else {
                                //如果用户没有设置过短密码，则引导用户设置短密码
                                ControllerRouter.route("setPwd", data.activity, ControllerJsonBuilder.getSetPwdJson(false, true, false, false, data.activity != null ? data.activity.getString(R.string.epaysdk_exit_liveness_warming) : null), new ControllerCallback() {
                                    @Override
                                    public void dealResult(ControllerResult data) {
                                        // Uses the outer context because data here is the setPwd
                                        // result. The callback does not check data.isSuccess, so
                                        // the toast and successCallback run for any result the
                                        // setPwd route reports.
                                        ToastResult.makeToast(context, true, R.string.epaysdk_sdk_ver_suc).show();
                                        ExitUtil.successCallback();
                                    }
                                });


                            }

                        }
                    }
                });

            }
        }, true);


    }
}
