/*
 * Pairs a stream host with a stream id as two mutable strings, both null until set; Table keeps
 * lists of these for each feed.
 */
package tw.com.obdalio.baccarat.streaming.service.entity;

public class StreamingInfo {

    private String mHost;
    private String mStreamId;

    public String getHost() {
        return mHost;
    }

    public void setHost(String host) {
        this.mHost = host;
    }

    public String getStreamId() {
        return mStreamId;
    }

    public void setStreamId(String streamId) {
        this.mStreamId = streamId;
    }
}
