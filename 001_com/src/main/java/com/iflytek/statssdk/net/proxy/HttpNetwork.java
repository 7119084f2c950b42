/*
 * Sends a POST for a NetworkRequest over HttpURLConnection and returns the response body. For each
 * attempt it resolves the host through HostResolver. When the address came from the HTTP DNS
 * callback, it swaps the host in the URL for that IP and sends the original name in a Host header.
 * A process-wide proxy set through setProxy applies to every later request. 301 and 302 replies
 * loop back with the request's redirectUrl updated, progress is reported to the request's
 * RequestListener, and any failure reaches the caller as a NetworkException.
 */
package com.iflytek.statssdk.net.proxy;

import android.text.TextUtils;
import android.util.Pair;

import com.iflytek.common.util.io.IOUtils;
import com.iflytek.statssdk.debug.StatsLog;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.URL;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

public final class HttpNetwork {
	
	/**
	 * Shared by all threads; null means direct connections. It is read at every connection
	 * attempt, so a change affects requests already looping through redirects.
	 */
	private static ProxyConfig proxy;

    public static void setProxy(ProxyConfig proxyConfig) {
        proxy = proxyConfig;
    }

    /**
     * Repeats while 301/302 keep arriving with a new Location and returns only a non-empty 200
     * body. Any other failure is wrapped in a NetworkException.
     */
    public static byte[] performRequest(NetworkRequest request) throws NetworkException {

    	String ip = null;
    	String host = null;
        HttpURLConnection connection = null;
        String url;
        String loc = null;
        // Holds every Location followed so far, so a redirect that points back to an earlier
        // target fails instead of looping forever between the same URLs.
        Set<String> visitedUrls = new HashSet<String>();
        RequestListener l = request.getListener();
        if (l != null) {
            l.onStart(request);
        }

        try {

            while (true) {
                // Once a redirect has been seen, every later attempt uses redirectUrl rather than
                // the original url.
                if (request.redirectUrl == null) {
                    url = request.url;
                } else {
                    url = request.redirectUrl;
                }

                Pair<String, Boolean> pair = HostResolver.resolveHost(url);
                ip = pair.first;
                boolean byHttpDns = pair.second;
                host = null;
                // 如果httpdns按照url解析得到了ip，则替换host
                if (!TextUtils.isEmpty(ip) && !TextUtils.isEmpty(url) && byHttpDns) {
                    host = new URL(url).getHost();
                    url = url.replaceFirst(host, ip);
                }
                if (StatsLog.isEnabled()) {
                    StatsLog.logDebugIfEnabled("BasicNetwork", "post | real url: " + url);
                }

                URL connUrl = new URL(url);

                // request.ip is filled only on the first attempt, from the original url, so
                // onConnected fires once per request even across redirects.
                if (request.ip == null) {
                    request.ip = HostResolver.resolveHost(request.url).first;
                    if (l != null) {
                        l.onConnected(request);
                    }
                }

                // redirectIp is looked up once, for the first redirect target; later redirects
                // keep that first value.
                if (request.redirectUrl != null && request.redirectIp == null) {
                    request.redirectIp = HostResolver.resolveHost(request.redirectUrl).first;
                }

                // Releases the previous attempt's connection before a redirect opens a new one.
                if (connection != null) {
                    connection.disconnect();
                }
                if (proxy == null) {
                    connection = (HttpURLConnection) connUrl.openConnection();
                } else {
                    // Traffic goes through the configured HTTP proxy; Proxy-Authorization is added
                    // only when credentials are set.
                    InetSocketAddress addr = new InetSocketAddress(
                            proxy.host, proxy.port);
                    connection = (HttpURLConnection) connUrl
                            .openConnection(new Proxy(Proxy.Type.HTTP,
                                    addr));
                    if (proxy.authorization != null) {
                        connection.setRequestProperty("Proxy-Authorization",
                                proxy.authorization);
                    }
                }

                connection.setDoOutput(true);
                connection.setDoInput(true);
                connection.setUseCaches(false);
                connection.setRequestMethod("POST");
                // host is non-empty only on the HTTP DNS path, where the URL now holds a bare IP
                // and the server still needs the real name.
                if (!TextUtils.isEmpty(host) && byHttpDns) {
                    connection.addRequestProperty("host", host);
                }
                connection.addRequestProperty("Content-Type", request.getContentType());
                // Allows 30 s to connect and 60 s for each read.
                connection.setConnectTimeout(30000);
                connection.setReadTimeout(60000);

                byte[] postBody = request.getPostBody();
                if (postBody != null) {
                    StatsLog.logDebugIfEnabled("BasicNetwork", "post | postBody.length = " + postBody.length);
                    // onSend fires just before the body is written; with a null body nothing is
                    // written and onSend does not fire.
                    DataOutputStream dos = new DataOutputStream(connection.getOutputStream());
                    try {
                        if (l != null) {
                            l.onSend(request);
                        }
                        dos.write(postBody);
                        dos.close();
                    } finally {
                        // Repeats the close so the stream is released even when write throws.
                        IOUtils.closeQuietly(dos);
                    }
                }

                int statusCode = connection.getResponseCode();
                // 出现重定向，更新一下url，继续重连
                Map<String, String> headerFields = new TreeMap<String, String>(String.CASE_INSENSITIVE_ORDER);
                for (Map.Entry<String, List<String>> field : connection.getHeaderFields().entrySet()) {
                    if (field.getKey() != null && !field.getValue().isEmpty()) {
                        headerFields.put(field.getKey(), field.getValue().get(0));
                    }
                }

                // An empty body is reported as 801703/3, kept apart from the 801702/2 used for
                // unwanted status codes.
                if (200 == statusCode) {
                    if (l != null) {
                        l.onContentType(request, headerFields.get("Content-Type"));
                    }
                    InputStream inputStream = connection.getInputStream();
                    byte[] data = readBody(request, inputStream);
                    if(data == null || data.length <= 0){
                        throw new NetworkException(801703, 3, "get bytes from response is empty");
                    }
                    return data;
                }

                switch (statusCode) {
                    case 301:
                    case 302:
                        loc = headerFields.get("Location");

                        if (StatsLog.isEnabled()) {
                            StatsLog.logWarn("BasicNetwork",request.url + " redirect to " + loc);
                        }

                        // A missing or already visited Location ends the request as a failure.
                        if (TextUtils.isEmpty(loc) || loc.equals(request.url) || !visitedUrls.add(loc)) {
                            throw new NetworkException(801702, 2, "http status code:" + statusCode + " without new location");
                        }
                        // Setting redirectUrl makes the next pass of the loop request this
                        // Location.
                        request.redirectUrl = loc;
                        break;
                    // Any other status, including 303 and 307, fails with 801702/2; for example, a
                    // 500 gives the message "http status code:500".
                    default:
                        String msg = "http status code:" + statusCode;
                        throw new NetworkException(801702, 2, msg);
                }
            }
        } catch (NetworkException e) {
            throw e;
        } catch (Throwable t) {
            if (StatsLog.isEnabled()) {
                StatsLog.logError("BasicNetwork", "post error", t);
            }
            throw new NetworkException(t);
        } finally {
            // Runs on every exit path, so the last connection opened is released whether the
            // request succeeds or fails.
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    /**
     * Reads the stream to its end in 1 KB chunks, then closes both streams. The first chunk marks
     * the request finished and fires onReceive, so that callback happens at most once per request,
     * and never when the body is empty.
     */
    private static byte[] readBody(NetworkRequest request, InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] byteBuffer = new byte[1024];
        int length;
        while (-1 != (length = in.read(byteBuffer))) {
            if (!request.isFinished()) {
                request.markFinished();

                RequestListener l = request.getListener();
                if (l != null) {
                    l.onReceive(request);
                }
            }
            out.write(byteBuffer, 0, length);
        }

        IOUtils.closeQuietly(out);

        IOUtils.closeQuietly(in);

        return out.toByteArray();
    }
}
