/*
 * Shared zero-argument Kotlin function that does nothing and returns Unit. INSTANCE lets callers
 * pass it wherever a Function0 is needed.
 */
package com.callarix.shiftworkcal.activity;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class NoOpAction extends Lambda implements Function0 {
    public static final NoOpAction INSTANCE = new NoOpAction();

    NoOpAction() {
        super(0);
    }

    @Override
    public Object invoke() {
        invokeVoid();
        return Unit.INSTANCE;
    }

    public final void invokeVoid() {
    }
}
