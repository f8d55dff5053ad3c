/*
 * Accepts a TLS peer only when its first certificate lists an IP-address subject alternative name
 * whose text equals the hostname exactly. DNS-name entries and the certificate subject are never
 * consulted.
 */
package httpdns;

import java.security.cert.CertificateParsingException;
import java.security.cert.X509Certificate;
import java.util.Collection;
import java.util.List;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLPeerUnverifiedException;
import javax.net.ssl.SSLSession;

/**
 * 校验证书中 IP 地址类型的主题备用名称是否与主机名一致
 */

public class IpSanHostnameVerifier implements HostnameVerifier {

    @Override
    public boolean verify(String hostname, SSLSession session) {

        // Starts as an empty array, so a failed lookup of peer certificates falls through to
        // rejection.
        X509Certificate[] certs = new X509Certificate[0];
        try {
            certs = (X509Certificate[]) session.getPeerCertificates();
        } catch (SSLPeerUnverifiedException e) {
            e.printStackTrace();
        }
        if (certs == null || certs.length == 0) {
            return false;
        }
        // Only the first certificate in the chain is checked; the session returns the peer's own
        // certificate first.
        X509Certificate x509Certificate = certs[0];
        Collection<List<?>> collection = null;
        try {
            collection = x509Certificate.getSubjectAlternativeNames();
        } catch (CertificateParsingException e) {
            e.printStackTrace();
        }
        if (collection != null) {
            //检查证书的主题备用名称是否与主机名匹配
            for (List<?> item : collection) {
                // Entries too short to hold both a type and a value are skipped.
                if (item.size() < 2) {
                    continue;
                }

                // 7 表示 IP 地址类型
                if ((item.get(0) instanceof Integer)
                        && (((Integer) item.get(0)).intValue() == 7)) {
                    // Plain string equality with no address normalization, so the hostname must
                    // match the text stored in the certificate exactly.
                    if (((String) item.get(1)).equals(hostname)) {
                        return true;
                    }
                }
            }
        }
        return false;
    }
}
