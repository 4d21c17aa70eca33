// Stand-in for the Zendesk SDK's ErrorResponse (no registry serves this library), written from this app's
// calls; it only appears in ZendeskCallback.onError.
package com.zendesk.service;

/**
 * Empty here, while the SDK's ErrorResponse exposes the failure's reason and status.
 */
public interface ErrorResponse {
}
