/*
 * Takes one scanned code, works out what it points to and drives the follow-up until the host's
 * scan callback or finish listener learns the outcome. onCreate saves the stored "login" user.
 * handleScanUrl then turns the code into a ScanTarget kept in currentTarget. Order links are
 * queried through PayOrderCallback, QR links through QrResponseCallback, and anything else goes to
 * showQrCode. Child activities answer in onActivityResult by request code: 1 for web login, 2 for
 * QR pay, 3 for order pay.
 */
package com.netease.mpay.codescanner;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;

import com.dodola.rocoo.Hack;
import com.netease.mpay.ActivityDelegate;
import com.netease.mpay.ActivityLauncher;
import com.netease.mpay.ExceptionLogger;
import com.netease.mpay.GameStrings;
import com.netease.mpay.User;
import com.netease.mpay.flow.CodeScanArguments;
import com.netease.mpay.flow.DialogFinishResult;
import com.netease.mpay.flow.ErrorResult;
import com.netease.mpay.flow.FlowParams;
import com.netease.mpay.flow.FlowResult;
import com.netease.mpay.flow.LoginSuccessResult;
import com.netease.mpay.flow.ScanLoginArguments;
import com.netease.mpay.flow.WebPayResult;
import com.netease.mpay.server.ServerApi;
import com.netease.mpay.server.response.QrCodeInfo;
import com.netease.mpay.storage.MpayDatabase;
import com.netease.mpay.storage.entity.UserRecord;
import com.netease.mpay.task.QueryOrderTask;
import com.netease.mpay.task.QueryQrCodeTask;
import com.netease.mpay.widget.MessageDialog;
import com.netease.mpay.widget.RIdentifier;
import com.netease.mpay.widget.UrlParser;

import java.net.URL;
import java.util.Map;

public class CodeScanActivity extends ActivityDelegate {
    CodeScanArguments payData;

    private Resources resources;
    private MpayDatabase accountStore;
    /**
     * The "login" user as read in onCreate. closeActivity compares it with the record read at exit
     * to spot a logout made during the flow.
     */
    private UserRecord loginRecord;
    /**
     * Set by parseScanTarget. PayOrderCallback and onActivityResult cast it to DataIdTarget, which
     * holds only when the code carried a data_id.
     */
    ScanTarget currentTarget;

    class ScanTarget{
        private ScanTarget(){
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }
    }

    private class QrCodeTarget extends ScanTarget{
        String uuid;
        QrCodeTarget(String uuid){
            this.uuid = uuid;
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }
    }

    class DataIdTarget extends ScanTarget{
        String uid;
        String dataId;

        DataIdTarget(String uid, String dataId){
            this.uid = uid;
            this.dataId = dataId;
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

    }

    public CodeScanActivity(FragmentActivity activity) {
        super(activity);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * closeActivity runs first, so any logout notice reaches the login listener before
     * onLoginSuccess. Without a callback that accepts logins, the flow ends as a cancel.
     */
    private void handleLoginSuccess(LoginSuccessResult loginResult){
        if(payData.scanCallback != null && payData.scanCallback.canLogin()) {
            closeActivity();
            payData.scanCallback.getCallback().onLoginSuccess(new User(loginResult));
        }else{
            finishWithCancel();
        }
    }

    void launchWebLogin(QrCodeInfo qr){
        // Request code 1. onActivityResult treats a LoginSuccessResult under code 1 as a login success.
        ActivityLauncher.launch(activity, ActivityLauncher.Target.ScanCodeLoginActivity, new ScanLoginArguments(new FlowParams.Common(payData.getGameId(), "webLogin", payData.getOptions()), payData.extra, qr), null, 1);
    }

    /**
     * Reached straight from PayOrderCallback when the uid already has a stored token, or after the
     * pay activity returns a WebPayResult under code 3.
     */
    void fetchOrder(String uid, String dataId){
        if(payData.scanCallback != null && payData.scanCallback.canFetchOrder()) {
            closeActivity();
            payData.scanCallback.getCallback().onFetchOrder(uid, dataId);
        }else{
            finishWithCancel();
        }
    }

    private void handleScanUrl(String code) {
        currentTarget = parseScanTarget(code);
        if(currentTarget instanceof DataIdTarget){
            new QueryOrderTask(activity, payData.getGameId(), ((DataIdTarget)currentTarget).uid, ((DataIdTarget)currentTarget).dataId, new PayOrderCallback(this)).execute();
        }else if(currentTarget instanceof QrCodeTarget){
            new QueryQrCodeTask(activity, payData.getGameId(), ((QrCodeTarget)currentTarget).uuid, new QrResponseCallback(this)).execute();
        }else{
            showQrCode(code);
        }
    }

    /**
     * Only codes whose trimmed text starts with the server base URL are parsed, and data_id wins
     * over uuid. A link with both keys gives a DataIdTarget, one with only uuid gives a
     * QrCodeTarget, and one with neither gives null. A malformed URL is logged and also gives
     * null, so handleScanUrl falls back to showQrCode.
     */
    private ScanTarget parseScanTarget(String code) {
        ScanTarget target = null;
        if(!TextUtils.isEmpty(code) && code.trim().startsWith(ServerApi.getBaseUrl())){
            try {
                Map<String, String> args = UrlParser.parseQuery(new URL(code.trim()));
                String uuid = args.get("uuid");
                String uid = args.get("uid");
                String dataId = args.get("data_id");
                if(!TextUtils.isEmpty(dataId)){
                    target = new DataIdTarget(uid, dataId);
                }else if(!TextUtils.isEmpty(uuid)){
                    target = new QrCodeTarget(uuid);
                }
            } catch (Exception e) {
                ExceptionLogger.log(e);
            }
        }
        return target;
    }

    /**
     * The untrimmed code goes to the scan callback if it accepts raw codes. Otherwise an
     * unsupported-code dialog is shown, and confirming it cancels the flow.
     */
    private void showQrCode(String code){
        if(payData.scanCallback != null && payData.scanCallback.canFetchQrCode()) {
            closeActivity();
            payData.scanCallback.getCallback().onFetchQrCode(code);
        }else {
            showErrorDialog(GameStrings.getString(activity, payData.getGameId(), RIdentifier.string.scan_code_unsupported));
        }
    }

    final void showErrorDialog(String err){
        String ok = resources.getString(RIdentifier.string.confirm);
        MessageDialog dialog = new MessageDialog(activity, err, ok, new DismissCallback(this), false);
        dialog.setLayout(resources.getDimensionPixelSize(RIdentifier.dimen.dialog_width), 0);
        dialog.show();
    }

    private void showLayout(){
        activity.setContentView(RIdentifier.layout.scan_code_activity);
    }

    final void finishWithCancel(){
        closeActivity();
        if(payData.finishListener != null){
            payData.finishListener.onFinish();
        }
    }

    /**
     * Reports a logout for the uid saved in onCreate when that user was logged in and the record
     * is now gone or holds a different non-null token. A current record with a null token reports
     * nothing.
     */
    private void closeActivity(){
        activity.finish();
        UserRecord loginRecordNow = accountStore.getUserStore().find("login");
        if(loginRecord != null && loginRecord.loggedIn
                && (loginRecordNow == null || (loginRecordNow.token != null && !loginRecordNow.token.equals(loginRecord.token)))){
            payData.loginListener.onLogout(loginRecord.uid);
        }
    }

    @Override
    protected FlowParams parseArguments(Intent intent) {
        payData = new CodeScanArguments(intent);
        return payData;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data, FlowResult result) {
        super.onActivityResult(requestCode, resultCode, data, result);
        if(result instanceof ErrorResult){
            if(!TextUtils.isEmpty(((ErrorResult)result).message)){
                showErrorDialog(((ErrorResult)result).message);
                return;
            }
        }else if(result instanceof DialogFinishResult){
            finishWithCancel();
            return;
        }

        // The uid and dataId come from the order link, which is why currentTarget must still be a
        // DataIdTarget here.
        if(3 == requestCode && result instanceof WebPayResult && payData.finishListener != null && currentTarget instanceof DataIdTarget){
            fetchOrder(((DataIdTarget)currentTarget).uid, ((DataIdTarget)currentTarget).dataId);
        }else if(1 == requestCode && result instanceof LoginSuccessResult){
            handleLoginSuccess((LoginSuccessResult)result);
        }else {
            finishWithCancel();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both the code and the game id are required. Without them a DialogFinishResult is delivered
        // before any other field is set.
        if(TextUtils.isEmpty(payData.code) || payData.getGameId() == null){
            new DialogFinishResult().deliver(activity);
            return;
        }
        resources = activity.getResources();
        accountStore = new MpayDatabase(activity, payData.getGameId());
        loginRecord = accountStore.getUserStore().find("login");
        showLayout();
        handleScanUrl(payData.code);
    }

    @Override
    public boolean onBackPressed() {
        finishWithCancel();
        return super.onBackPressed();
    }

    @Override
    public boolean onClosePressed() {
        finishWithCancel();
        return super.onClosePressed();
    }
}
