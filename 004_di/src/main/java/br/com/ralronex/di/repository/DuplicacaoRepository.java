/*
 * Reads and changes Duplicacao rows, each pairing an inactive key with a principal key of the
 * table named in tabela. The three find methods join that key pair to Cidade, Logradouro or Bairro
 * to build readable labels. The update methods set rows to PROCESSANDO, PROCESSADO or FALHA by id,
 * and the delete methods drop rows by table and key.
 */
package br.com.ralronex.di.repository;

import br.com.ralronex.core.repository.support.CrudRepository;
import br.com.ralronex.di.domain.Duplicacao;
import br.com.ralronex.di.domain.dto.duplicacao.DuplicadaDTO;
import br.com.ralronex.di.domain.enums.DuplicacaoStatus;

import java.util.List;

import org.springframework.data.jpa.repository.Modifying;
import org.springframework.data.jpa.repository.Query;
import org.springframework.data.repository.query.Param;
import org.springframework.stereotype.Repository;

@Repository
public interface DuplicacaoRepository extends CrudRepository<Duplicacao, Long> {

    /**
     * Builds one DuplicadaDTO per row whose tabela is 'cidade' and whose status is in the list.
     * Each key is labelled as city name, ' - ', UF sigla, e.g. "Campinas - SP". Both labels take
     * the sigla from the principal city's UF. The left joins keep rows whose keys match no Cidade.
     */
    @Query(
            "select new br.com.ralronex.di.domain.dto.duplicacao.DuplicadaDTO( "
                    + "d.id, "
                    + "d.chaveInativa, "
                    + "d.chavePrincipal, "
                    + " concat(ci.descricao,' - ',ufp.sigla), "
                    + " concat(cp.descricao,' - ',ufp.sigla), "
                    + "d.status, "
                    + "d.erro) "
                    + "from Duplicacao d "
                    + " left join Cidade ci on ci.id = d.chaveInativa "
                    + " left join Cidade cp on cp.id = d.chavePrincipal "
                    + " left join cp.uf ufp "
                    + " where d.tabela = 'cidade' "
                    + "AND d.status in (:statusIn)")
    List<DuplicadaDTO> findAllCidadesDuplicadasByStatusIn(@Param("statusIn") List<DuplicacaoStatus> statusIn);


    /**
     * Bulk JPQL update that sets status to PROCESSADO and clears erro for the given ids.
     * Duplicacao entities already loaded in the persistence context keep their old values until
     * they are reloaded.
     */
    @Modifying
    @Query("update Duplicacao "
            + "set status = br.com.ralronex.di.domain.enums.DuplicacaoStatus.PROCESSADO, "
            + "erro = null "
            + " where id in (:idsDuplicacoes)")
    void updateExecutadoByIdIn(@Param("idsDuplicacoes") List<Long> idsDuplicacoes);


    /**
     * Deletes every row of the given table whose principal key equals the id and returns the
     * number of rows removed, which is zero when none match.
     */
    @Modifying
    @Query("delete "
            + "from Duplicacao "
            + "where tabela = :tabela "
            + "and chavePrincipal = :chavePrincipal")
    int removeWithChavePrincipal(@Param("tabela") String tabela,
                                 @Param("chavePrincipal") Long idPrincipal);

    /**
     * Same as removeWithChavePrincipal but matches the inactive key; the second argument fills
     * :chaveInativa.
     */
    @Modifying
    @Query("delete  "
            + "from Duplicacao "
            + "where tabela = :tabela "
            + "and chaveInativa = :chaveInativa")
    int removeWithChaveInativa(@Param("tabela") String tabela,
                               @Param("chaveInativa") Long idPrincipal);



    /**
     * Sets the given rows to PROCESSANDO and clears erro, so an earlier failure message does not
     * stay on them while they are processed.
     */
    @Modifying
    @Query("update Duplicacao "
            + "set status = br.com.ralronex.di.domain.enums.DuplicacaoStatus.PROCESSANDO, "
            + "erro = null "
            + "  where id in (:idsDuplicacoes)")
    void updateExecutandoByIdIn(@Param("idsDuplicacoes") List<Long> idsDuplicacoes);

    /**
     * Sets the given rows to FALHA and stores the same erro text on each of them.
     */
    @Modifying
    @Query("update Duplicacao "
            + "set status = br.com.ralronex.di.domain.enums.DuplicacaoStatus.FALHA, "
            + "erro = :erro "
            + "  where id in (:idsDuplicacoes)")
    void updateFalhaByIdIn(@Param("idsDuplicacoes") List<Long> idsDuplicacoes,
                           @Param("erro") String erro);

    /**
     * Same shape as the city query, for tabela 'logradouro'. Labels read street, city, UF, e.g.
     * "Rua A - Campinas - SP". The inactive label uses the inactive street's own city, but the UF
     * comes from the principal street's city.
     */
    @Query(
            "select new br.com.ralronex.di.domain.dto.duplicacao.DuplicadaDTO( "
                    + "d.id, "
                    + "d.chaveInativa, "
                    + "d.chavePrincipal, "
                    + " concat(li.descricao,' - ',ci.descricao,' - ', ufp.sigla), "
                    + " concat(lp.descricao,' - ',cp.descricao,' - ', ufp.sigla), "
                    + "d.status, "
                    + "d.erro) "
                    + "from Duplicacao d "
                    + " left join Logradouro li on li.id = d.chaveInativa "
                    + " left join Logradouro lp on lp.id = d.chavePrincipal "
                    + " left join lp.cidade cp "
                    + " left join li.cidade ci "
                    + " left join cp.uf ufp "
                    + " where d.tabela = 'logradouro' "
                    + "AND d.status in (:statusIn)")
    List<DuplicadaDTO> findAllLogradourosDuplicadasByStatusIn(@Param("statusIn") List<DuplicacaoStatus> statusIn);

    /**
     * Same shape for tabela 'bairro'. Each key is labelled as neighbourhood, its city and the
     * principal side's UF sigla.
     */
    @Query(
            "select new br.com.ralronex.di.domain.dto.duplicacao.DuplicadaDTO( "
                    + "d.id, "
                    + "d.chaveInativa, "
                    + "d.chavePrincipal, "
                    + " concat(bi.descricao,' - ',ci.descricao,' - ', ufp.sigla), "
                    + " concat(bp.descricao,' - ',cp.descricao,' - ', ufp.sigla), "
                    + "d.status, "
                    + "d.erro) "
                    + "from Duplicacao d "
                    + " left join Bairro bi on bi.id = d.chaveInativa "
                    + " left join Bairro bp on bp.id = d.chavePrincipal "
                    + " left join bp.cidade cp "
                    + " left join bi.cidade ci "
                    + " left join cp.uf ufp "
                    + " where d.tabela = 'bairro' "
                    + "AND d.status in (:statusIn)")
    List<DuplicadaDTO> findAllBairrosDuplicadosByStatusIn(@Param("statusIn") List<DuplicacaoStatus> statusIn);

}
