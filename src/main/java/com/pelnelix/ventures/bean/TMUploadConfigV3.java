/*
 * Gson model of the upload configuration: the upload type at top level and one nested ConfigDTO
 * holding the target, key and policy fields, read through getters only.
 */
package com.pelnelix.ventures.bean;

import com.google.gson.annotations.SerializedName;

/** The upload configuration (data of /api/Upload/uploadConfigV3): the type and its config. */
public class TMUploadConfigV3 {
    @SerializedName("upload_type")
    private String uploadType;
    /**
     * Null when the reply has no config object, and getConfig returns it unchecked.
     */
    private ConfigDTO config;

    public String getUploadType() {
        return uploadType;
    }

    public ConfigDTO getConfig() {
        return config;
    }

    public static class ConfigDTO {
        private String bucket;
        private String endpoint;
        private String host;
        private String fullName;
        private String cdn;
        private String accessId;
        private String policy;
        private String signature;
        /**
         * accessKey and secretKey have no SerializedName, so the JSON keys must be exactly these
         * names.
         */
        private String accessKey;
        /** Base64 of the secret key. */
        private String secretKey;

        public String getBucket() {
            return bucket;
        }

        public String getEndpoint() {
            return endpoint;
        }

        public String getHost() {
            return host;
        }

        public String getFullName() {
            return fullName;
        }

        public String getCdn() {
            return cdn;
        }

        public String getAccessId() {
            return accessId;
        }

        public String getPolicy() {
            return policy;
        }

        public String getSignature() {
            return signature;
        }

        public String getAccessKey() {
            return accessKey;
        }

        /**
         * Returns the Base64 text unchanged; decoding is left to the caller.
         */
        public String getSecretKey() {
            return secretKey;
        }
    }
}
