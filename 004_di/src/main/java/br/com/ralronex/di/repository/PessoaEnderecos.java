/*
 * Repository for PessoaEndereco with JpaRepository operations.
 */
package br.com.ralronex.di.repository;

import br.com.ralronex.di.domain.PessoaEndereco;

import java.util.Optional;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.stereotype.Repository;

@Repository
public interface PessoaEnderecos extends JpaRepository<PessoaEndereco, Long> {

    /**
     * Among addresses with this CEP in an active city, returns the one with the highest id, or
     * empty.
     */
    Optional<PessoaEndereco> findFirstByEnderecoCepAndEnderecoCidadeInativoFalseOrderByIdDesc(Long cep);
}
