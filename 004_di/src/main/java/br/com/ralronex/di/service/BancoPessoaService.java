/*
 * Service for BancoPessoa links. The CrudServicePessoaInverse parent flushes and replicates the
 * person after a save; on top of that, this class revalidates the owning Pessoa after every save
 * and offers a bulk update of the salary-account flag for one bank account.
 */
package br.com.ralronex.di.service;

import static br.com.ralronex.core.service.support.CrudServiceException.throwExceptionViolations;
import static java.lang.Boolean.FALSE;
import static java.lang.Boolean.TRUE;

import br.com.ralronex.di.domain.BancoPessoa;
import br.com.ralronex.di.domain.Pessoa;
import br.com.ralronex.di.repository.BancoPessoas;
import br.com.ralronex.di.validation.EloValidatorBancoPessoa;

import java.util.Objects;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.security.core.Authentication;
import org.springframework.stereotype.Service;

@Service
public class BancoPessoaService extends CrudServicePessoaInverse<BancoPessoa, Long> {
    @Autowired
    private PessoaService pessoaService;
    @Autowired
    private BancoPessoas bancoPessoaRepository;
    @Autowired
    private EloValidatorBancoPessoa validator;

    /**
     * The parent hook runs first, then the Pessoa is reloaded by id and checked by the validator.
     * The resulting violations go to throwExceptionViolations.
     */
    @Override
    protected void afterSave(BancoPessoa saved, Authentication authentication) {
        super.afterSave(saved, authentication);
        Pessoa loadedPessoa = pessoaService.findOne(saved.getPessoa().getId());
        throwExceptionViolations(validator.valid(loadedPessoa));
    }

    /**
     * Returns false without touching the database when no account id is given. Otherwise it runs
     * the repository update and returns true without checking how many rows changed.
     */
    public Boolean updateSetContaSalario(Boolean isContaSalario, Long contaBancariaId) {
        if (Objects.isNull(contaBancariaId)){
            return FALSE;
        }
        bancoPessoaRepository.updateSetContaSalario(isContaSalario, contaBancariaId);
        return TRUE;
    }
}
