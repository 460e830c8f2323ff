package com.pelnelix.ventures.inf;

import com.pelnelix.ventures.api.callback.TMTransCodeCallback;
import com.pelnelix.ventures.bean.TMTransCode;

/**
 * Fetches a TMTransCode for a record, and submits a record with a mobile number, whose reply comes
 * back as a plain String.
 */
public interface TMITransCodeModel {

    void getTransCodeConfig(String record, TMTransCodeCallback<TMTransCode> callback);

    void submitTransCode(String mobile, String record, TMTransCodeCallback<String> callback);
}
