/*
 * Hands out URLs from a fixed list in order, wrapping to the first after the last, and returns
 * null for an empty list; the looping flag is only stored and reported, and nextUrl never reads
 * it.
 */
package tw.com.obdalio.baccarat.streaming.model;

import java.util.Arrays;
import java.util.List;

public class StreamingModel {

    private boolean mIsLooping;
    private List<String> mUrlList;
    private int miUrl;

    public StreamingModel(boolean isLooping, String... urlList) {
        mIsLooping = isLooping;
        mUrlList = Arrays.asList(urlList);
        miUrl = 0;
    }

    public StreamingModel(String... urlList) {
        this(false, urlList);
    }

    public boolean isLooping() {
        return mIsLooping;
    }

    public String nextUrl() {
        String url;
        if (mUrlList.isEmpty()) {
            url = null;
        } else {
            // With three URLs, successive calls return indices 0, 1, 2, then 0 again.
            if (miUrl == mUrlList.size()) {
                miUrl = 0;
            }
            url = mUrlList.get(miUrl++);
        }
        return url;
    }
}
