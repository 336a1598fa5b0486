/*
 * Describes a flow result of type STEP: an internal-result code naming the kind of step, and a
 * next-stage value where 1 means another stage follows. Each nested subclass fixes its code in its
 * public constructor and may add string extras; writeToBundle writes the two ints and then any
 * extras. Reading back takes two passes. A plain Step is built from the intent to get the code,
 * then createStep builds the matching subclass from the same intent, which reads the ints again
 * plus its own extras.
 */
package com.netease.mpay.flow;

import android.content.Intent;
import android.os.Bundle;

import com.dodola.rocoo.Hack;

public class Step extends FlowResult{

    /**
     * Codes in use: 0 Init, 1 LoginEntry, 2 BindEntry, 4 Prepay, 5 AccountEntry, 6 Redirect, 7
     * Message, 8 ActivityEntry, 9 ConfirmEntry. Code 3 has no subclass.
     */
    protected int internalResult;
    /**
     * Every public subclass constructor passes 1, so steps built in code always report a next
     * stage; a value read from extras may differ.
     */
    protected int nextStage;

    private Step(int internalResult, int nextStage) {
        super(STEP);
        this.internalResult = internalResult;
        this.nextStage = nextStage;
        // Never runs; only keeps a reference to Hack for the hotfix loader
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * Both ints come from extras, and the object stays a plain Step until createStep picks its
     * subclass.
     */
    protected Step(Intent intent){
        this(
                FlowParams.getInt(intent, ExtraKey.RESULT_PAY_INTERNAL_RESULT),
                FlowParams.getInt(intent, ExtraKey.RESULT_PAY_NEXT_STAGE)
        );
    }

    // Rebuilds the concrete step type from the stored internal result
    protected Step createStep(Intent intent){
        // Starting from this means an unknown code, such as 3, returns the plain Step itself
        // rather than null.
        Step step = this;
        // Branch order does not matter, since each branch tests one exact code. A new subclass
        // needs a branch here that matches its constructor's code.
        if(0 == internalResult) {
            step = new InitStep(intent);
        }
        else if(1 == internalResult) {
            step = new LoginEntryStep(intent);
        }
        else if(2 == internalResult) {
            step = new BindEntryStep(intent);
        }
        else if(5 == internalResult) {
            step = new AccountEntryStep(intent);
        }
        else if(6 == internalResult) {
            step = new RedirectStep(intent);
        }
        else if(4 == internalResult){
            step = new PrepayStep(intent);
        }
        else if(9 == internalResult) {
            step = new ConfirmEntryStep(intent);
        }
        else if(7 == internalResult){
            step = new MessageStep(intent);
        }
        else if(8 == internalResult){
            step = new ActivityEntryStep(intent);
        }
        return step;
    }

    @Override
    void writeToBundle(Bundle bundle) {
        FlowParams.put(bundle, ExtraKey.RESULT_PAY_INTERNAL_RESULT, internalResult);
        FlowParams.put(bundle, ExtraKey.RESULT_PAY_NEXT_STAGE, nextStage);
    }

    public static class InitStep extends Step {
        public InitStep() {
            super(0, 1);
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        /**
         * The constructor is private, so only Step's createStep rebuilds these from an intent;
         * outside code can only create them with their fixed code.
         */
        private InitStep(Intent intent) {
            super(intent);
        }
    }

    public static class LoginEntryStep extends Step {
        public LoginEntryStep() {
            super(1, 1);
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        private LoginEntryStep(Intent intent) {
            super(intent);
        }
    }

    public static class BindEntryStep extends Step {
        public BindEntryStep() {
            super(2, 1);
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        private BindEntryStep(Intent intent) {
            super(intent);
        }
    }

    public static class AccountEntryStep extends Step {
        public AccountEntryStep() {
            super(5, 1);
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        private AccountEntryStep(Intent intent) {
            super(intent);
        }
    }

    public static class ActivityEntryStep extends Step{
        public ActivityEntryStep(){
            super(8, 1);
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        private ActivityEntryStep(Intent intent) {
            super(intent);
        }
    }

    public static class ConfirmEntryStep extends Step {
        public ConfirmEntryStep() {
            super(9, 1);
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        private ConfirmEntryStep(Intent intent) {
            super(intent);
        }
    }

    public static class PrepayStep extends Step{

        public String orderId;
        public String ecardTicket;
        public String trackPath;

        /**
         * Reads the base ints through Step(Intent), then the order id, ecard ticket and track path
         * under their own keys.
         */
        private PrepayStep(Intent intent){
            super(intent);
            orderId = FlowParams.getString(intent, ExtraKey.RESULT_PAY_PREPAY_ORDER_ID);
            ecardTicket = FlowParams.getString(intent, ExtraKey.RESULT_PAY_PREPAY_ECARD_TICKET);
            trackPath = FlowParams.getString(intent, ExtraKey.RESULT_PAY_TRACK_PATH);
        }

        public PrepayStep(String orderId, String ecardTicket, String trackPath) {
            super(4, 1);
            this.orderId = orderId;
            this.ecardTicket = ecardTicket;
            this.trackPath = trackPath;
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        @Override
        void writeToBundle(Bundle bundle){
            // The base ints are written first, so the code that createStep switches on is always
            // in the bundle with the subclass extras.
            super.writeToBundle(bundle);
            FlowParams.put(bundle, ExtraKey.RESULT_PAY_PREPAY_ORDER_ID, orderId);
            FlowParams.put(bundle, ExtraKey.RESULT_PAY_PREPAY_ECARD_TICKET, ecardTicket);
            FlowParams.put(bundle, ExtraKey.RESULT_PAY_TRACK_PATH, trackPath);
        }

    }

    public static class RedirectStep extends Step{

        public String redirectDestination;

        private RedirectStep(Intent intent) {
            super(intent);
            redirectDestination = FlowParams.getString(intent, ExtraKey.RESULT_PAY_REDIRECT_DESTINATION);
        }

        /**
         * Code 6; the destination string is the only extra, written after the base ints.
         */
        public RedirectStep(String redirectDestination) {
            super(6, 1);
            this.redirectDestination = redirectDestination;
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        @Override
        void writeToBundle(Bundle bundle){
            super.writeToBundle(bundle);
            FlowParams.put(bundle, ExtraKey.RESULT_PAY_REDIRECT_DESTINATION, redirectDestination);
        }
    }

    public static class MessageStep extends Step{

        public String message;

        private MessageStep(Intent intent) {
            super(intent);
            message = FlowParams.getString(intent, ExtraKey.RESULT_MESSAGE);
        }

        /**
         * Code 7, carrying one message string under RESULT_MESSAGE.
         */
        public MessageStep(String message) {
            super(7, 1);
            this.message = message;
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        @Override
        void writeToBundle(Bundle bundle){
            super.writeToBundle(bundle);
            FlowParams.put(bundle, ExtraKey.RESULT_MESSAGE, message);
        }
    }

    public boolean hasNextStage() {
        // Only exactly 1 counts; 0 or any other value, which may come from extras, means no next
        // stage.
        return (1 == nextStage);
    }
}
