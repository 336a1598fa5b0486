/*
 * Wraps another step's extras with the activity to launch and a from-API flag. The target is
 * stored as its enum ordinal, and toBundle builds on the source step's bundle, so one bundle
 * carries both steps' data.
 */
package com.netease.mpay.flow;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;

import com.dodola.rocoo.Hack;
import com.netease.mpay.ActivityLauncher;
import com.netease.mpay.ExceptionLogger;

public class ActivityLaunchStep extends FlowParams {

    public boolean fromApi;
    public ActivityLauncher.Target activityClass;
    private FlowParams sourceStep;

    public ActivityLaunchStep(Intent intent){
        super(intent);
        fromApi = getBoolean(intent, ExtraKey.FROM_API);
        try {
            // A bad stored ordinal, such as -1, makes values() throw; the exception is logged and
            // LoginActivity is used instead. Reordering Target's constants changes what ordinals
            // already stored mean.
            activityClass = ActivityLauncher.Target.values()[getInt(intent, ExtraKey.REAL_ACTIVITY_CLASS)];
        } catch (Exception e) {
            ExceptionLogger.log(e);
            activityClass = ActivityLauncher.Target.LoginActivity;
        }
    }

    public ActivityLaunchStep(Common from, boolean fromApi, ActivityLauncher.Target destination, FlowParams sourceStep){
        super(from);
        this.fromApi = fromApi;
        this.activityClass = destination;
        this.sourceStep = sourceStep;
        // Never runs; only keeps a reference to Hack for the hotfix loader
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    protected void writeToBundle(@NonNull Bundle to){
        put(to, ExtraKey.FROM_API, fromApi);
        put(to, ExtraKey.REAL_ACTIVITY_CLASS, activityClass.ordinal());
    }

    // Extends the source step's bundle with this step's extras
    @Override
    public Bundle toBundle(){
        // sourceStep is set only by the Common constructor, so this needs an instance built that
        // way. Keys written next override any same-named keys from the source step.
        Bundle b = sourceStep.toBundle();
        writeToBundle(b);
        return b;
    }
}
