/*
 * Looks up Logradouro streets by description and city, and finds candidate duplicate streets by
 * name similarity. The similarity search shares one JPQL fragment between its page query and its
 * count query. It skips streets already recorded in Duplicacao.
 */
package br.com.ralronex.di.repository;

import br.com.ralronex.di.domain.Cidade;
import br.com.ralronex.di.domain.Logradouro;
import br.com.ralronex.di.domain.dto.duplicacao.LogradouroSimilaridadeDTO;
import br.com.ralronex.di.repository.support.UnicoCrudRepository;

import java.util.List;

import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;
import org.springframework.data.jpa.repository.Query;
import org.springframework.data.repository.query.Param;
import org.springframework.stereotype.Repository;

@Repository
public interface Logradouros extends UnicoCrudRepository<Logradouro, Long> {

    /**
     * Keeps active streets a whose accent-free, upper-cased description matches the :descricao
     * like pattern; the caller supplies any % wildcards. Each a needs another street b in the same
     * city with the same inativo flag and the same first letter after trim and upper. The pair's
     * similarity score must also reach :similarityDegree, e.g. 0.7 keeps pairs scoring 0.7 or
     * more. When :somenteComVinculo is any string other than 'false', a or b must also be used by
     * a PessoaEndereco.
     */
    String QUERY_SQL =
            " from Logradouro a "
                    + "  inner join a.cidade cidade "
                    + " inner join cidade.uf uf "
                    + "  where upper(unaccent(a.descricao)) like  upper(unaccent(:descricao)) "
                    + "  and exists ( select b.id from Logradouro b "
                    + "                where b.cidade  = a.cidade "
                    + "                and b <> a "
                    + "               and b.inativo = a.inativo "
                    + "             and substring(trim(upper(a.descricao)),1,1) = substring(trim(upper(b.descricao)),1,1) "
                    + "               and similarity(unaccent(upper(trim(b.descricao))), unaccent(upper(trim(a.descricao)))) >= :similarityDegree "
                    + "             and (   :somenteComVinculo  = 'false'  or  "
                    + " exists  (select ed.id  from PessoaEndereco ed where ed.endereco.logradouro = b )                                     "
                    + "               or  exists  (select ed.id  from PessoaEndereco ed where ed.endereco.logradouro = a )    "
                    + "  )) "
                    + " and a.inativo is false "
                    + "and not exists ( select d.id from Duplicacao d where d.tabela = 'logradouro' and d.chavePrincipal = a.id)  "
                    + " and not exists ( select d.id from Duplicacao d where d.tabela = 'logradouro' and d.chaveInativa = a.id) ";

    Logradouro findFirstByDescricaoIgnoreCaseAndCidade(String descricao, Cidade cidade);

    Boolean existsByDescricaoIgnoreCaseAndCidadeId(String descricao, Long cidadeId);

    List<Logradouro> findAllByCidadeIdIn(List<Long> cidades);

    /**
     * Each DTO carries id, description, city, UF sigla and the number of PessoaEndereco rows that
     * point at the street. Ordering is by city, then description, then id. The count query reuses
     * QUERY_SQL, so the total matches the rows paged.
     */
    @Query(value = "select new  br.com.ralronex.di.domain.dto.duplicacao.LogradouroSimilaridadeDTO(a.id, a.descricao, cidade.descricao,  uf.sigla, (select count(ed.id) from PessoaEndereco ed where ed.endereco.logradouro = a) as quantidadeEnderecos  ) "
            + QUERY_SQL
            + "  order by 3,2,1"
            , countQuery = "select count(a.id)  "
            + QUERY_SQL
    )
    Page<LogradouroSimilaridadeDTO> findAllWithSimilarity(Pageable pageable,
                                                          @Param("descricao") String descricao,
                                                          @Param("similarityDegree") Double similarityDegree,
                                                          @Param("somenteComVinculo") String somenteComVinculo
    );



    /**
     * Applies tiraacento(upper(...)) to both sides and keeps only active streets, lowest id first.
     * The Pageable caps the list; for example, PageRequest.of(0, 1) returns at most the lowest-id
     * match.
     */
    @Query("select l from Logradouro l join l.cidade c where c.id = :codigoCidade and tiraacento(upper(l.descricao)) = tiraacento(upper(:descricao)) and l.inativo = false order by l.id")
    List<Logradouro> findFirstByDescricaoIgnoreCaseAndInativoFalseAndCidadeId(@Param("descricao") String descricao,
                                                                              @Param("codigoCidade") Long codigoCidade,
                                                                              Pageable pageable);

    /**
     * Same accent-insensitive match, but inactive streets are included.
     */
    @Query("select l from Logradouro l join l.cidade c where c.id = :codigoCidade and tiraacento(upper(l.descricao)) = tiraacento(upper(:descricao)) order by l.id")
    List<Logradouro> findFirstByDescricaoIgnoreCaseAndCidadeId(@Param("descricao") String descricao, @Param("codigoCidade") Long codigoCidade,
                                                               Pageable pageable);
}
