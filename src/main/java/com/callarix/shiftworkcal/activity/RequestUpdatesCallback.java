/*
 * Second step of the support-request check that RequestsCallback starts. For each request with
 * updates, it schedules a notification through MainActivity and logs how many updates arrived.
 * Errors are only logged, so a failed check shows nothing to the user.
 */
package com.callarix.shiftworkcal.activity;

import android.util.Log;

import com.zendesk.service.ErrorResponse;
import com.zendesk.service.ZendeskCallback;

import java.util.Arrays;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.StringCompanionObject;
import zendesk.support.RequestUpdates;

public final class RequestUpdatesCallback extends ZendeskCallback<RequestUpdates> {

    final RequestsCallback owner;

    RequestUpdatesCallback(RequestsCallback owner) {
        super();
        this.owner = owner;
    }


    @Override
    public void onSuccess(RequestUpdates requestUpdates) {
        Intrinsics.checkParameterIsNotNull(requestUpdates, "requestUpdates");

        // When no request has updates, nothing is scheduled or logged.
        if (requestUpdates.hasUpdatedRequests()) {
            for (String requestId : requestUpdates.getRequestUpdates().keySet()) {
                // Called once per request id, so a device with two updated requests schedules two
                // notifications.
                MainActivity.scheduleRequestNotification(owner.activity, requestId);

                StringCompanionObject objRef = StringCompanionObject.INSTANCE;
                Object[] objArr = {requestId, requestUpdates.getRequestUpdates().get(requestId)};
                // Copying the argument array changes nothing. For id "42" with 3 updates, the log
                // line reads "Request 42 has 3 updates".
                String formatted = String.format("Request %s has %d updates", Arrays.copyOf(objArr, objArr.length));
                Intrinsics.checkExpressionValueIsNotNull((Object) formatted, "java.lang.String.format(format, *args)");
                Log.d("ColorUtils", formatted);
            }
        }
    }


    @Override
    public void onError(ErrorResponse errorResponse) {
        Intrinsics.checkParameterIsNotNull(errorResponse, "errorResponse");

        StringCompanionObject objRef = StringCompanionObject.INSTANCE;
        Object[] objArr = {errorResponse.getReason()};
        // Only the reason text from the error response is logged.
        String formatted = String.format("errorResponse %s", Arrays.copyOf(objArr, objArr.length));
        Intrinsics.checkExpressionValueIsNotNull((Object) formatted, "java.lang.String.format(format, *args)");
        Log.d("ColorUtils", formatted);
    }

}
