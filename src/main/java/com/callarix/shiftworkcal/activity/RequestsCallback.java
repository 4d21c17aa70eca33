/*
 * First step of the support-request check. It receives the device's request list and, only when
 * the list holds at least one request, asks the same provider for updates. Control then passes to
 * RequestUpdatesCallback. Errors are logged and end the check.
 */
package com.callarix.shiftworkcal.activity;

import android.util.Log;

import com.zendesk.service.ErrorResponse;
import com.zendesk.service.ZendeskCallback;

import java.util.Arrays;
import java.util.List;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.StringCompanionObject;
import zendesk.support.Request;
import zendesk.support.RequestProvider;

public final class RequestsCallback extends ZendeskCallback<List<? extends Request>> {

    final MainActivity activity;
    /**
     * Kept so that the follow-up update query goes to the same provider that listed the requests.
     */
    final RequestProvider provider;

    RequestsCallback(MainActivity activity, RequestProvider provider) {
        super();
        this.activity = activity;
        this.provider = provider;
    }


    @Override
    public void onSuccess(List<? extends Request> requests) {
        Intrinsics.checkParameterIsNotNull(requests, "reqests");

        // An empty list ends the check here, and the update query is never made.
        if (!requests.isEmpty()) {
            provider.getUpdatesForDevice(new RequestUpdatesCallback(this));
        }
    }


    @Override
    public void onError(ErrorResponse errorResponse) {
        Intrinsics.checkParameterIsNotNull(errorResponse, "errorResponse");

        StringCompanionObject objRef = StringCompanionObject.INSTANCE;
        Object[] objArr = {errorResponse.getReason()};
        String formatted = String.format("errorResponse %s", Arrays.copyOf(objArr, objArr.length));
        Intrinsics.checkExpressionValueIsNotNull((Object) formatted, "java.lang.String.format(format, *args)");

        // Logged under the same tag that RequestUpdatesCallback uses.
        Log.d("ColorUtils", formatted);
    }

}
