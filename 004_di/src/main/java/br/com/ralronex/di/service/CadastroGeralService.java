/*
 * Links Pessoa records to a remote cadastro avulso service through a Feign client: one method
 * reads a person's registration status and the other creates the registration. Both pick the key
 * the same way: a foreign person with no CnpjCpf is sent by id, and everyone else by CnpjCpf.
 * Every remote call goes through a guard that raises an HTTP 500 RestException when the client is
 * absent.
 */
package br.com.ralronex.di.service;

import static java.lang.Boolean.TRUE;
import static org.springframework.http.HttpStatus.INTERNAL_SERVER_ERROR;

import br.com.ralronex.core.exception.RestException;
import br.com.ralronex.di.domain.Pessoa;
import br.com.ralronex.tributos.client.feign.CadastroAvulsoFeignClient;
import br.com.ralronex.tributos.dto.CadastroGeralDTO;
import br.com.ralronex.tributos.dto.StatusCadastroAvulsoByPessoaDTO;

import java.util.Objects;

import lombok.RequiredArgsConstructor;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
@RequiredArgsConstructor(onConstructor = @__(@Autowired))
public class CadastroGeralService {

    private final CadastroAvulsoFeignClient cadastroAvulsoFeignClient;

    public StatusCadastroAvulsoByPessoaDTO getStatusCadastroAvulsoByPessoa(Pessoa pessoa) {
        // TRUE.equals treats a null estrangeiro as not foreign, so that person takes the CnpjCpf
        // branch even when CnpjCpf is null.
        boolean isEstrangeiro = TRUE.equals(pessoa.getEstrangeiro());
        if(isEstrangeiro && Objects.isNull(pessoa.getCnpjCpf())) {
            return getCadastroAvulsoFeignClient().statusCadastroAvulsoByPessoaId(pessoa.getId());
        } else {
            return getCadastroAvulsoFeignClient().statusCadastroAvulsoByPessoa(pessoa.getCnpjCpf());
        }
    }

    public CadastroGeralDTO createNewCadastroAvulsoByPessoa(Pessoa pessoa) {
        boolean isEstrangeiro = TRUE.equals(pessoa.getEstrangeiro());
        if(isEstrangeiro && Objects.isNull(pessoa.getCnpjCpf())) {
            return getCadastroAvulsoFeignClient().incluirCadastroAvulsoByPessoaId(pessoa.getId());
        } else {
            return getCadastroAvulsoFeignClient().incluirCadastroAvulsoByPessoaCnpjCpf(pessoa.getCnpjCpf());
        }
    }

    /**
     * Checking here means a missing client surfaces as a RestException with status 500 instead of
     * a NullPointerException.
     */
    private CadastroAvulsoFeignClient getCadastroAvulsoFeignClient() {
        if (Objects.isNull(cadastroAvulsoFeignClient)) {
            throw new RestException(INTERNAL_SERVER_ERROR, "Não foi possível completar requisição com o oxy-tributos");
        }
        return cadastroAvulsoFeignClient;
    }
}
