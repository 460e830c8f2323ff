/*
 * Adapter over Tencent's DefaultUiListener that turns every callback into a no-op. Subclasses
 * override doComplete to receive a successful response; warnings, cancels and errors are ignored
 * unless overridden too.
 */
package com.pelnelix.ventures.share.login;

import com.tencent.tauth.DefaultUiListener;
import com.tencent.tauth.UiError;

public class QQBaseUIListener extends DefaultUiListener {
    @Override
    public void onWarning(int code) {

    }


    @Override
    public void onComplete(Object response) {
        // Routes success through doComplete, which subclasses override instead of onComplete.
        doComplete(response);
    }
    /**
     * Does nothing by default; the response is passed on exactly as the SDK supplied it.
     */
    protected void doComplete(Object response) {

    }

    @Override
    public void onCancel() {
    }

    @Override
    public void onError(UiError error) {
    }

}
