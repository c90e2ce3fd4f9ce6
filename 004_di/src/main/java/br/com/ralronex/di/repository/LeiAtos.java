/*
 * Queries LeiAto records for one Entidade by registration date range, by TCE id, and by year and
 * number. It also returns the publication list as PublicacaoOrgaoOficialAMDTO. Two aggregates
 * supply the highest idTce per entity and the next act number per entity and scope type.
 */
package br.com.ralronex.di.repository;

import br.com.ralronex.di.domain.Entidade;
import br.com.ralronex.di.domain.LeiAto;
import br.com.ralronex.di.repository.support.UnicoCrudRepository;
import br.com.ralronex.unico.client.dto.PublicacaoOrgaoOficialAMDTO;

import java.time.LocalDate;
import java.util.List;
import java.util.Optional;

import org.springframework.data.jpa.repository.Query;
import org.springframework.data.repository.query.Param;
import org.springframework.stereotype.Repository;

@Repository
public interface LeiAtos extends UnicoCrudRepository<LeiAto, Long> {


    /**
     * Both bounds are inclusive, so equal dataInicial and dataFinal return that single day's
     * registrations.
     */
    @Query("SELECT l " +
            " FROM LeiAto l " +
            " WHERE l.dataCadastro >= :dataInicial " +
            "   AND l.dataCadastro <= :dataFinal " +
            "   AND l.entidade = :entidade")
    List<LeiAto> findByEntidadeAndDataCadastroBetween(@Param("entidade") Entidade entidade,
                                                      @Param("dataInicial") LocalDate dataInicial,
                                                      @Param("dataFinal") LocalDate dataFinal);

    /**
     * The inner joins yield one DTO per publication of each act, so an act published twice appears
     * twice. Acts without publications or without veiculo are left out. BETWEEN is inclusive, and
     * results run oldest first.
     */
    @Query("SELECT new br.com.ralronex.unico.client.dto.PublicacaoOrgaoOficialAMDTO( " +
            "       a.idTce, " +
            "       b.dataPublicacao, " +
            "       c.codigoOperacao, " +
            "       a.atoPessoal" +
            ") " +
            " FROM LeiAto a " +
            "  INNER JOIN a.publicacoes b " +
            "  INNER JOIN b.veiculoPublicacao c" +
            "  WHERE a.entidade = :entidade " +
            "  AND b.dataPublicacao BETWEEN :dataInicial AND :dataFinal" +
            " ORDER BY b.dataPublicacao asc")
    List<PublicacaoOrgaoOficialAMDTO> findAllLeiAtoVeiculoPublicacaoByEntidadeDataPublicacaoBetween(@Param("entidade") Entidade entidade,
                                                                                                    @Param("dataInicial") LocalDate dataInicial,
                                                                                                    @Param("dataFinal") LocalDate dataFinal);


    /**
     * max over no rows gives null, so an entity with no acts yields null rather than zero.
     */
    @Query("SELECT max(l.idTce) " +
            "  FROM LeiAto l" +
            "   WHERE l.entidade = :entidade")
    Long findMaxIdTceByEntidade(@Param("entidade") Entidade entidade);

    List<LeiAto> findByEntidadeAndIdTce(Entidade entidade, Long idTce);

    /**
     * Returns one act with matching year, entity and number that already has an idTce, or empty if
     * there is none.
     */
    Optional<LeiAto> findFirstByAnoAndEntidadeAndNumeroAndIdTceNotNull(@Param("ano") Long ano, @Param("entidade") Entidade entidade,
                                                                       @Param("numeroLei") Long numeroLei);


    /**
     * coalesce turns an empty set into 0, so the first act gets 1; if the highest numero is 41,
     * the result is 42. Both filters compare ids, not entities.
     */
    @Query("SELECT coalesce(max(l.numero), 0) + 1 " +
            "   FROM LeiAto l " +
            "   JOIN l.entidade e " +
            "   JOIN l.tipoLeiEscopo t " +
            "  WHERE e.id = :entidade " +
            "   AND t.id = :tipoLeiEscopo ")
    Long findNextNumeroLeiAtoByEntidadeAndTipoLeiEscopo(@Param("entidade") Long entidade, @Param("tipoLeiEscopo") Long tipoLeiEscopo);

}
