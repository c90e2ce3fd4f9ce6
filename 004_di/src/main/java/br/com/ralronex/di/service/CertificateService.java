/*
 * Spring service that passes certificate inspection to CertificadoUtils and returns the
 * CertificadoInfo it derives from the Base64 content in the request.
 */
package br.com.ralronex.di.service;

import br.com.ralronex.core.dto.CertificadoInfo;
import br.com.ralronex.core.dto.CertificadoRequest;
import br.com.ralronex.core.utils.CertificadoUtils;

import org.springframework.stereotype.Service;

@Service
public class CertificateService {

    public CertificadoInfo getInfoByBase64(CertificadoRequest certificadoRequest) {
        return CertificadoUtils.getInfoByBase64(certificadoRequest);
    }
}
