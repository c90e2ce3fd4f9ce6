/*
 * Repository for Agencia lookups by code within a bank, plus a CNPJ uniqueness check.
 */
package br.com.ralronex.di.repository;

import br.com.ralronex.di.domain.Agencia;
import br.com.ralronex.di.domain.Banco;
import br.com.ralronex.di.repository.support.UnicoCrudRepository;

import java.util.Optional;

import org.springframework.data.jpa.repository.Query;
import org.springframework.data.repository.query.Param;
import org.springframework.stereotype.Repository;

@Repository
public interface Agencias extends UnicoCrudRepository<Agencia, Long> {

	/**
	 * Code comparison ignores case, so "ab1" and "AB1" match the same agencia of the given Banco.
	 */
	public Agencia findOneByCodigoIgnoreCaseAndBanco(String codigo, Banco banco);

	/**
	 * Matches by bank id instead of a Banco entity and wraps the first match in an Optional.
	 */
	public java.util.Optional<Agencia> findFirstByCodigoIgnoreCaseAndBancoId(String Codigo, Long bancoId);

	/**
	 * True when some Agencia has this cnpj. A null idExclude checks every row. A given id skips
	 * that row, so editing agencia 7 with its own cnpj returns false unless another row holds it.
	 */
	@Query("""
			    SELECT COUNT(a) > 0
			    FROM Agencia a
			    WHERE a.cnpj = :cnpj
			    AND (:idExclude IS NULL OR a.id <> :idExclude)
			""")
	public boolean existsCnpj(@Param("cnpj") String cnpj, @Param("idExclude") Long idExclude);
}
