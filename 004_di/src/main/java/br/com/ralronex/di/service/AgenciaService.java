/*
 * Spring service for Agencia entities that reuses the generic CRUD base and adds one lookup by
 * agency code, ignoring case, within a given bank id.
 */
package br.com.ralronex.di.service;

import br.com.ralronex.di.domain.Agencia;
import br.com.ralronex.di.repository.Agencias;
import br.com.ralronex.di.service.support.UnicoCrudService;

import java.util.Optional;

import org.springframework.stereotype.Service;

@Service
public class AgenciaService extends UnicoCrudService<Agencia, Long> {

	@Override
	public Agencias getRepository() {
		// The cast relies on the base class holding an Agencias repository; any other repository
		// type would fail here with ClassCastException.
		return (Agencias) super.getRepository();
	}

	public Optional<Agencia> findFirstByCodigoIgnoreCaseAndBancoId(String codigo, Long banco) {
		return getRepository().findFirstByCodigoIgnoreCaseAndBancoId(codigo, banco);
	}

}
