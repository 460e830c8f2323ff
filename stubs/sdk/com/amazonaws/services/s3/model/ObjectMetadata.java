/* Stand-in for the OOS (S3) SDK object metadata (not served in the CTYun form the code uses): the callers set none. */
package com.amazonaws.services.s3.model;

public class ObjectMetadata {
}
