/*
 * Zero-argument Kotlin function bound to a main activity. Invoking it makes that activity's shift
 * table fragment reload its users, then returns Unit.
 */
package com.callarix.shiftworkcal.activity;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class RefreshAction extends Lambda implements Function0 {
    final MainBaseActivity mainActivity;

    RefreshAction(MainBaseActivity mainActivity) {
        super(0);
        this.mainActivity = mainActivity;
    }

    @Override
    public Object invoke() {
        invokeVoid();
        return Unit.INSTANCE;
    }

    public final void invokeVoid() {
        MainBaseActivity.shiftTableFragmentOf(this.mainActivity).reloadUsers();
    }
}
