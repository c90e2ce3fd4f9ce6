/*
 * Builds the composite key for a report lookup and hands it to the repository, which returns an
 * empty Optional when no row exists.
 */
package br.com.ralronex.di.service.aise;

import br.com.ralronex.di.domain.aise.AiseRelatorio;
import br.com.ralronex.di.domain.aise.AiseRelatorioPK;
import br.com.ralronex.di.repository.aise.AiseRelatorioRepository;

import java.util.Optional;

import lombok.RequiredArgsConstructor;

import org.apache.commons.lang3.StringUtils;
import org.springframework.stereotype.Service;

@Service
@RequiredArgsConstructor
public class AiseRelatorioService {

    private final AiseRelatorioRepository repository;

    public Optional<AiseRelatorio> findByModuloAndRelatorio(Long modulo, Long relatorio) {

        AiseRelatorioPK pk = new AiseRelatorioPK();
        pk.setRelatorio(relatorio);
        // The report type is fixed to "S". The module number is left-padded to two digits, so 1
        // becomes "01" while 123 stays "123". A null modulo fails at toString.
        pk.setTipoRelatorio("S");
        pk.setModulo(StringUtils.leftPad(modulo.toString(), 2, '0'));

        return repository.findById(pk);
    }

}
