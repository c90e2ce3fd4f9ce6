/*
 * Keeps a per-thread map holding the request's host and derives from it whether the request is
 * production and which bucket name to use. setFullHost must run on the same thread before the
 * getters for its value to win over the x-forwarded-host header; clear drops the map so a reused
 * thread starts empty.
 */
package br.com.ralronex.ged.request;

import br.com.ralronex.multitenant.context.HeaderContextHolder;
import br.com.ralronex.multitenant.filter.TenantContextHolder;

import java.util.HashMap;
import java.util.logging.Logger;

public class RequestContext {
    private static final Logger log = Logger.getLogger(RequestContext.class.getName());

    static final String FULL_HOST = "FULL_HOST";
    static final String REFERER_HEADER = "Referer";
    static final String BUCKET_TEST = "elo-devqa-test";

    private static final ThreadLocal<HashMap<String, String>> THREAD_LOCAL = ThreadLocal.withInitial(HashMap::new);

    public static void setFullHost(String fullhost) {
        THREAD_LOCAL.get().put(FULL_HOST, fullhost);
    }

    public boolean isProd() {
        return isProdStatic(getFullHost());
    }

    public String getReferer() {
        String header = HeaderContextHolder.getHeaders().get(REFERER_HEADER);
        return header == null ? null : header.split("\\?")[0];
    }

    public String getFullHost() {
        // The header lookup runs on every call, even when a host was stored.
        return THREAD_LOCAL.get().getOrDefault(FULL_HOST, HeaderContextHolder.getHeaders().get("x-forwarded-host"));
    }

    public static void clear() {
        THREAD_LOCAL.remove();
    }

    public String getBucket() {
        return getBucketStatic(getFullHost(), TenantContextHolder.getTenantId().orElse(null));
    }

    public static boolean isProdStatic(String fullHost) {
        // fullHost must not be null, since contains is called on it directly.
        return fullHost.contains(".oxy.") || fullHost.contains(".eloweb.");
    }

    public static String getBucketStatic(String fullHost, String tenantId) {
        if (isProdStatic(fullHost)) {
            // In production, tenant "acme" yields "oxy-acme-s3".
            return String.format("oxy-%s-s3", tenantId);
        }
        return BUCKET_TEST;
    }
}
