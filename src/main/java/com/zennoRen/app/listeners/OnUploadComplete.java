/*
 * Callback pair: onFailure receives an Exception, onSuccess a download URL string.
 */
package com.zennoRen.app.listeners;

public interface OnUploadComplete {

    public void onFailure(Exception e);

    public void onSuccess(String downloadUrl);
}
