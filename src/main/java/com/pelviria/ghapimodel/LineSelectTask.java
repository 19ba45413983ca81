/*
 * Picks a working API host before login or game entry: it fetches a comma-separated host list from
 * the line-selection service, starts one image download per host and waits up to ten seconds for
 * one to load. The first image that loads switches HttpConfig's API host to that URL's host name
 * and drains the latch; each failed download counts it down by one, so the wait also ends once
 * every host has failed. The latch, its count and the hasGetLine flag are shared between the list
 * callback and the image callbacks.
 */
package com.pelviria.ghapimodel;

import android.graphics.Bitmap;
import android.net.Uri;

import com.pelviria.ghapimodel.model.BaseImageService;
import com.pelviria.networklibs.ImageWebService;
import com.pelviria.networklibs.WebEngine;
import com.pelviria.networklibs.WebError;
import com.pelviria.networklibs.WebService;
import com.pelviria.networklibs.WebServiceListener;

import java.util.Collections;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

public class LineSelectTask implements WebServiceListener<Void> {

    /**
     * Created afresh for each host list with one count per host; the await in the list callback
     * returns when it reaches zero or after ten seconds.
     */
    private CountDownLatch mLatch;
    /**
     * Number of hosts in the list, kept so onRequestSuccess can count the latch all the way down.
     */
    private int latchCount;
    /**
     * Set by the first image that loads, so later successes do not switch the host again.
     */
    private boolean hasGetLine;
    /**
     * Set only by startGameLineSelect and passed to the game line report.
     */
    private String uniqueId;
    /**
     * True for the login flow: only then is the session cookie stored and the login report used;
     * startGameLineSelect clears it.
     */
    private boolean isLoginSelection = true;

    /**
     * 登入前請呼叫此方法取得domain
     *
     * @throws InterruptedException .
     * @throws ExecutionException   .
     * @throws TimeoutException     .
     */
    public void startLineSelect() throws InterruptedException, ExecutionException, TimeoutException {
        requestHosts();
    }

    /**
     * 不需要進入登入流程情況下，呼叫此方法取得domain
     *
     * @throws InterruptedException .
     * @throws ExecutionException   .
     * @throws TimeoutException     .
     */
    public void startGameLineSelect() throws InterruptedException, ExecutionException, TimeoutException {
        // Zero-padded five-digit text from a number between 0 and 9999, so 42 becomes "00042".
        uniqueId = String.format(Locale.getDefault(), "%05d", new Random().nextInt(10000));
        isLoginSelection = false;
        requestHosts();
    }

    /**
     * 向主機取得可用domain清單，並嘗試下載
     */
    private void requestHosts() throws InterruptedException, ExecutionException, TimeoutException {
        DokyLineSelectionWebService doky = new DokyLineSelectionWebService(new WebServiceListener<WebService.Response<LineSelectionResponseEntity>>() {
            @Override
            public void onRequestSuccess(WebService.Response<LineSelectionResponseEntity> parent) {
                // The cookie becomes the session id only in the login flow, so game line selection
                // leaves the current session alone.
                if (parent.cookie != null && isLoginSelection) {
                    HttpConfig.SessionId = parent.cookie;
                }
                LineSelectionResponseEntity response = parent.instance;
                if (response.isEnableLineSelection()) {
                    // An empty host list gives a count of zero, so the latch starts open and the
                    // await returns at once.
                    latchCount = response.getHostList().length;
                    mLatch = new CountDownLatch(latchCount);
                    for (String splashLink : response.getHostList()) {
                        downloadHostImage(splashLink);
                    }
                    // The result of await is not checked, so a timeout and a found host both just
                    // return from this callback.
                    try {
                        //開始倒數等待線路選擇
                        mLatch.await(10, TimeUnit.SECONDS);
                    } catch (InterruptedException e) {
                        // Catching the exception clears the interrupt flag, so it is set again for
                        // code further up the thread.
                        Thread.currentThread().interrupt();
                        e.printStackTrace();
                    }
                } else {
                    onLineSelectFinish();
                }

            }

            @Override
            public void onRequestFailed(WebError error) {
                onLineSelectFinish();
            }
        });

        WebEngine.getInstance().requestSync(doky);
    }

    private void onLineSelectFinish() {
    }

    /**
     * 下載指定網址的連線圖片，此步驟成功即代表找到可使用之遊戲線路
     *
     * @param url 連線圖片網址
     */
    private void downloadHostImage(final String url) {
        ImageWebService imageWebService = new BaseImageService() {
            @Override
            public void onResponse(Bitmap image) {
                if (!hasGetLine) {
                    hasGetLine = true;
                    Uri netUri = Uri.parse(url);
                    HttpConfig.changeApiHost(netUri.getHost());
                    // Calls the task's own success handler, which counts the latch down latchCount
                    // times and releases the waiting callback immediately.
                    LineSelectTask.this.onRequestSuccess(null);
                }
            }

            @Override
            public String getUrl() {
                // Host entries come from a comma split with no trimming, so spaces around an entry
                // are removed before the request.
                return url.trim();
            }

            @Override
            public Map<String, String> getParams() {
                return Collections.EMPTY_MAP;
            }

            @Override
            public void onError(WebError error) {
                // Each failure removes one count, so with N hosts the latch opens once all N have
                // failed.
                mLatch.countDown();
            }
        };
        WebEngine.getInstance().requestImage(imageWebService);
    }

    /**
     * 進行server side domain版本紀錄
     *
     * @param url 驗證通過的連線圖片網址
     */
    @SuppressWarnings("unused")
    private void requestServerSide(String url) {
        int domainEnd = url.indexOf(".");
        String domain = url.substring(0, domainEnd).trim().replace("http://", "");
        if (isLoginSelection) {
            LineReportWebService request = new LineReportWebService(this, domain);
            WebEngine.getInstance().request(request);
        } else {
            GameLineReportWebService request = new GameLineReportWebService(this, domain, uniqueId);
            WebEngine.getInstance().request(request);
        }
    }

    @Override
    public void onRequestSuccess(Void response) {
        // Drains the latch whatever failures came before; countDown on a latch already at zero has
        // no effect.
        for (int idx = 0; idx < latchCount; idx++) {
            mLatch.countDown();
        }
    }

    @Override
    public void onRequestFailed(WebError error) {
        // A report failure counts down once, the same as a failed image.
        mLatch.countDown();
    }
}
