// Stand-in for the HTTP client library (com.netlib.core): runs requests over HttpURLConnection on
// one worker thread in priority order, posts the callbacks on the main thread, keeps the replies of
// CACHE_WITH_BACKGROUND_NETWORK requests in a cache directory, and forgets them on logout().
// Requests of an application that is gone are neither run nor answered.
package com.netlib.core.manager;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.netlib.core.request.BaseRequest;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.util.Map;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.atomic.AtomicLong;

public class LogoutHelper {

    private static volatile LogoutHelper instance;
    private static final PriorityBlockingQueue<Job> QUEUE = new PriorityBlockingQueue<Job>();
    private static final AtomicLong SEQUENCE = new AtomicLong();
    private static Thread worker;

    private final Context context;

    private LogoutHelper(Context context) {
        this.context = context;
    }

    public static synchronized LogoutHelper getInstance(Context context) {
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        if (instance == null || instance.context != app) {
            instance = new LogoutHelper(app);
        }
        if (worker == null) {
            worker = new Thread(new Runnable() {
                @Override
                public void run() {
                    while (true) {
                        try {
                            QUEUE.take().run();
                        } catch (InterruptedException e) {
                            return;
                        } catch (RuntimeException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }, "netlib-worker");
            worker.setDaemon(true);
            worker.start();
        }
        return instance;
    }

    /** Queues the request for the owner class. */
    public void addRequest(Class<?> owner, BaseRequest request) {
        QUEUE.add(new Job(this, request, cacheDir(), SEQUENCE.incrementAndGet()));
    }

    /** Forgets every stored reply. */
    public void logout() {
        File[] files = cacheDir().listFiles();
        if (files != null) {
            for (File file : files) {
                file.delete();
            }
        }
    }

    private File cacheDir() {
        return new File(context.getCacheDir(), "netlib");
    }

    private static class Job implements Comparable<Job>, Runnable {
        final LogoutHelper helper;
        final BaseRequest request;
        final File cacheDir;
        final long sequence;

        Job(LogoutHelper helper, BaseRequest request, File cacheDir, long sequence) {
            this.helper = helper;
            this.request = request;
            this.cacheDir = cacheDir;
            this.sequence = sequence;
        }

        @Override
        public int compareTo(Job other) {
            if (request.getPriority() != other.request.getPriority()) {
                return request.getPriority() > other.request.getPriority() ? -1 : 1;
            }
            return sequence < other.sequence ? -1 : sequence == other.sequence ? 0 : 1;
        }

        @Override
        public void run() {
            if (!live()) {
                return;
            }
            URL url;
            try {
                url = new URL(request.getUrl());
                if (!url.getProtocol().startsWith("http")) {
                    throw new IOException("not an http url: " + request.getUrl());
                }
            } catch (final Exception e) {
                post(new Runnable() {
                    @Override
                    public void run() {
                        request.deliverRequestFailed(-1, e);
                    }
                });
                return;
            }
            boolean cached = request.getCachePolicy() == BaseRequest.CachePolicy.CACHE_WITH_BACKGROUND_NETWORK;
            String form = form(request.getParams());
            File cacheFile = new File(cacheDir, key(request.getUrl() + "\n" + form));
            if (cached && cacheFile.isFile()) {
                try {
                    final String stored = read(new java.io.FileInputStream(cacheFile));
                    post(new Runnable() {
                        @Override
                        public void run() {
                            request.deliverSuccess(200, stored);
                        }
                    });
                } catch (IOException ignored) {
                    // an unreadable stored reply: the network still answers
                }
            }
            int status = -1;
            try {
                HttpURLConnection connection = (HttpURLConnection) url.openConnection();
                connection.setConnectTimeout(10000);
                connection.setReadTimeout(20000);
                if (form != null) {
                    connection.setRequestMethod("POST");
                    connection.setDoOutput(true);
                    connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
                    OutputStream out = connection.getOutputStream();
                    out.write(form.getBytes("UTF-8"));
                    out.close();
                }
                status = connection.getResponseCode();
                if (status < 200 || status > 299) {
                    InputStream error = connection.getErrorStream();
                    String text = error == null ? "" : read(error);
                    throw new IOException("HTTP " + status + " " + text);
                }
                final String feed = read(connection.getInputStream());
                connection.disconnect();
                if (cached) {
                    cacheDir.mkdirs();
                    FileOutputStream out = new FileOutputStream(cacheFile);
                    out.write(feed.getBytes("UTF-8"));
                    out.close();
                }
                final int code = status;
                post(new Runnable() {
                    @Override
                    public void run() {
                        request.deliverSuccess(code, feed);
                    }
                });
            } catch (final IOException e) {
                final int code = status;
                post(new Runnable() {
                    @Override
                    public void run() {
                        request.deliverError(code, e);
                    }
                });
            }
        }

        /** On the main thread; dropped when the application that queued it is gone. */
        private void post(final Runnable runnable) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    if (live()) {
                        runnable.run();
                    }
                }
            });
        }

        /** False once the application that queued the job is gone (each Robolectric test has a new
         *  one, which may not have asked for the helper yet). */
        private boolean live() {
            Object current = null;
            try {
                current = Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
            } catch (Exception ignored) {
                // not known: the last application that asked for the helper stands for it
            }
            return current != null ? current == helper.context : helper == instance;
        }

        private static String form(Map<String, String> params) {
            if (params == null) {
                return null;
            }
            StringBuilder form = new StringBuilder();
            try {
                for (Map.Entry<String, String> entry : params.entrySet()) {
                    if (form.length() > 0) {
                        form.append('&');
                    }
                    form.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
                            .append(URLEncoder.encode(entry.getValue() == null ? "" : entry.getValue(), "UTF-8"));
                }
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
            return form.toString();
        }

        private static String key(String text) {
            try {
                StringBuilder hex = new StringBuilder();
                for (byte b : MessageDigest.getInstance("SHA-1").digest(text.getBytes("UTF-8"))) {
                    hex.append(String.format("%02x", b));
                }
                return hex.toString();
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }

        private static String read(InputStream in) throws IOException {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            in.close();
            return out.toString("UTF-8");
        }
    }
}
