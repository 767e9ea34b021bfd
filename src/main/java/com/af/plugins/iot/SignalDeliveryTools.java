package com.af.plugins.iot;

import java.security.GeneralSecurityException;

import org.apache.http.conn.ssl.SSLConnectionSocketFactory;
import org.apache.http.conn.ssl.TrustSelfSignedStrategy;
import org.apache.http.ssl.SSLContexts;

public class SignalDeliveryTools {
    private static SSLConnectionSocketFactory factory;

    /**
     * The socket factory for the telecom platform's https API, which presents a self-signed
     * certificate. One factory is kept, so that its pooled client is reused.
     */
    public static synchronized SSLConnectionSocketFactory getFactory() {
        // Checked under the class lock, so concurrent first calls cannot build two factories.
        if (factory == null) {
            try {
                // A one-certificate chain is accepted without a CA, and other chains still need
                // default trust. Hostnames are still verified.
                factory = new SSLConnectionSocketFactory(
                        SSLContexts.custom().loadTrustMaterial(new TrustSelfSignedStrategy()).build());
            } catch (GeneralSecurityException e) {
                // factory stays null, so the next call tries again.
                throw new IllegalStateException(e);
            }
        }
        return factory;
    }
}
