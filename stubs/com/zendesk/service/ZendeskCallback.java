// Stand-in for the Zendesk SDK's ZendeskCallback (no registry serves this library), written from this
// app's calls.
package com.zendesk.service;

public abstract class ZendeskCallback<T> {
    public abstract void onSuccess(T result);

    public abstract void onError(ErrorResponse error);
}
