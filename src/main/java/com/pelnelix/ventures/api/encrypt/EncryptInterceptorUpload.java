package com.pelnelix.ventures.api.encrypt;

/** The upload managers' interceptor: the file parts go as they are, the encrypted fields were made by the caller. */
public class EncryptInterceptorUpload extends EncryptInterceptor {
}
