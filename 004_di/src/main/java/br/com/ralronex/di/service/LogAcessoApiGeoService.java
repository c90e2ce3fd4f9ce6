/*
 * Records one access-log row per geo API call, holding the time, endpoint, HTTP status and the
 * logged-in user's id.
 */
package br.com.ralronex.di.service;

import br.com.ralronex.di.domain.LogAcessoApiGeo;
import br.com.ralronex.di.repository.LogAcessoApiGeoRepository;

import java.time.LocalDateTime;

import javax.transaction.Transactional;

import lombok.AllArgsConstructor;

import org.springframework.stereotype.Service;

@Service
@AllArgsConstructor
public class LogAcessoApiGeoService {

    private LogAcessoApiGeoRepository logAcessoApiGeoRepository;

    private UsuarioLogadoService usuarioLogadoUnicoService;

    /**
     * Runs in one transaction and needs a logged-in user, whose id is read before saving. The
     * access time is the server's local time.
     */
    @Transactional
    public void createLogAcessoApiGeo(String url, String httpstatus) {
        LogAcessoApiGeo logAcessoApiGeo = new LogAcessoApiGeo();
        logAcessoApiGeo.setAccesstime(LocalDateTime.now());
        logAcessoApiGeo.setEndpoint(url);
        logAcessoApiGeo.setUserid(usuarioLogadoUnicoService.getUsuarioLogado().getId());
        logAcessoApiGeo.setHttpstatus(httpstatus);
        logAcessoApiGeoRepository.save(logAcessoApiGeo);
    }

}
