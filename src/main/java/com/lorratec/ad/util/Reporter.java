package com.lorratec.ad.util;

import com.lorratec.util.HttpUtil;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Sends tracking URLs, such as impressions, with a GET off the calling thread. Put in the params
 * under AdUtil.REPORTER.
 */
public class Reporter {
    private static final Logger log = LoggerFactory.getLogger(Reporter.class.getSimpleName());
    private static final ExecutorService sWorker = Executors.newSingleThreadExecutor();

    public void report(final String url) {
        sWorker.submit(new Runnable() {
            @Override
            public void run() {
                try {
                    HttpUtil.doGet(url, null);
                } catch (Exception e) {
                    log.warn("report failed: {}", url, e);
                }
            }
        });
    }
}
