/* Stand-in for the Qiniu streaming SDK profile (not served): takes the settings; the publish URL must parse. */
package com.qiniu.pili.droid.streaming;

import java.net.URI;
import java.net.URISyntaxException;

/**
 * Unlike the Qiniu profile, which stores them, these setters keep nothing; the publish URL is only
 * parsed.
 */
public class StreamingProfile {
    public enum ENCODING_ORIENTATION { PORT, LAND }

    public enum EncoderRCModes { QUALITY_PRIORITY }

    public StreamingProfile setVideoQuality(int videoQuality) {
        return this;
    }

    public StreamingProfile setAudioQuality(int audioQuality) {
        return this;
    }

    public StreamingProfile setEncodingSizeLevel(int encodingSizeLevel) {
        return this;
    }

    public StreamingProfile setEncoderRCMode(EncoderRCModes encoderRCMode) {
        return this;
    }

    public StreamingProfile setPublishUrl(String publishUrl) throws URISyntaxException {
        new URI(publishUrl);
        return this;
    }

    public StreamingProfile setEncodingOrientation(ENCODING_ORIENTATION encodingOrientation) {
        return this;
    }
}
