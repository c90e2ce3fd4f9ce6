package br.com.ralronex.di.repository;

import br.com.ralronex.di.domain.UF;
import br.com.ralronex.di.repository.support.UnicoCrudRepository;

import java.util.Optional;

import org.springframework.data.jpa.repository.Query;
import org.springframework.stereotype.Repository;

@Repository
public interface UnidadesFederacao extends UnicoCrudRepository<UF, Long> {

    /**
     * Matches the sigla case-sensitively and returns null when nothing matches.
     */
    UF findBySigla(String sigla);
    Optional<UF> findFirstBySiglaIgnoreCase(String sigla);

    /**
     * The country description is compared after tiraacento and upper on both sides. Only the
     * UF with the lowest uf.id is returned.
     */
    @Query("    select uf from UF uf\n" +
            "    where uf.id = (select min(u2.id) from UF u2\n" +
            "     join u2.pais  p\n"+
            "    where tiraacento(upper(p.descricao)) = tiraacento(upper(:descricaoPais)))\n")
    Optional<UF> findFirstByPaisDescricaoSemAcentoIgnoreCase(String descricaoPais);

}
