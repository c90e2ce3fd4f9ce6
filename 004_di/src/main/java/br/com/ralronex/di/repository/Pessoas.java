/*
 * Spring Data JPA queries over Pessoa. They cover pages of cnpjCpf values held by more than one
 * active record, active lookups by cnpjCpf, registration-date ranges with a flat principal-address
 * projection, searches by address cidade, logradouro or bairro, and a bulk update of
 * enviaParaEsocial. Both duplicate queries are built by joining the two constant fragments below,
 * so they share columns, filters and ordering.
 */
package br.com.ralronex.di.repository;

import br.com.ralronex.core.enumerable.common.TipoPessoa;
import br.com.ralronex.di.domain.Pessoa;
import br.com.ralronex.di.repository.support.UnicoCrudRepository;
import br.com.ralronex.unico.client.dto.PessoaAMDTO;

import java.time.LocalDate;
import java.util.List;

import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;
import org.springframework.data.jpa.repository.Modifying;
import org.springframework.data.jpa.repository.Query;
import org.springframework.data.repository.query.Param;
import org.springframework.stereotype.Repository;

@Repository
public interface Pessoas extends UnicoCrudRepository<Pessoa, Long> {

    /**
     * Shared select and filter for both duplicate queries. Only rows with inativo 'N' and a
     * non-null cnpjCpf are counted. The fragment ends without a trailing space, so any condition
     * appended to it must start with one.
     */
    String SELECT_DUPLICATE = "select p.tipoPessoa as tipoPessoa, p.cnpjCpf as cnpjCpf, count(*) as quantidade "
            + "from Pessoa p "
            + " where p.inativo = 'N' "
            + "and p.cnpjCpf is not null";

    /**
     * The leading space keeps the concatenation valid. Having count(*) > 1 keeps only repeated
     * pairs: three active rows sharing one tipoPessoa and cnpjCpf give one row with quantidade 3,
     * listed before pairs with 2.
     */
    String GROUP_DUPLICATE = " group by p.tipoPessoa, p.cnpjCpf "
            + "having count(*) > 1 "
            + "order by count(*) desc, p.tipoPessoa";

    /**
     * Each page element holds tipoPessoa, cnpjCpf and quantidade in select order.
     */
    @Query(SELECT_DUPLICATE + GROUP_DUPLICATE)
    Page<Object> findDuplicates(Pageable pageable);

    /**
     * ?1% binds cnpjCpf as a prefix, so 123 matches 12345. Spring Data leaves the Pageable out of
     * the positional numbering.
     */
    @Query(SELECT_DUPLICATE + " and p.cnpjCpf like ?1%" + GROUP_DUPLICATE)
    Page<Object> findDuplicatesByCnpjCpfLike(Pageable pageable, String cnpjCpf);

    @Query("SELECT p FROM Pessoa p where p.cnpjCpf = :cnpjCpf and p.inativo = :inativo")
    Page<Pessoa> findByCnpjCpfAndInativo(
            Pageable pageable,
            String cnpjCpf,
            Boolean inativo
    );

    @Query("from Pessoa where inativo = 'N' and tipoPessoa = ?1 and cnpjCpf=?2")
    List<Pessoa> findByTipoPessoaAndCnpjCpf(TipoPessoa tipoPessoa, String cnpjCpf);

    /**
     * Same active filter as above, but across every tipoPessoa.
     */
    @Query("from Pessoa where inativo = 'N' and cnpjCpf=?1")
    List<Pessoa> findByCnpjCpf(String cnpjCpf);

    /**
     * Both date bounds are inclusive, so passing the same day twice returns that day's records.
     */
    @Query("SELECT p " +
            " FROM Pessoa p " +
            " WHERE p.dataCadastro  >= :dataInicial " +
            "   AND p.dataCadastro  <= :dataFinal ")
    List<Pessoa> findByDataCadastroBetween(
            @Param("dataInicial") LocalDate dataInicial,
            @Param("dataFinal") LocalDate dataFinal);

    /**
     * The left joins keep a Pessoa with no principal address, with null address columns. A Pessoa
     * with several principal addresses appears once per address.
     */
    @Query("SELECT new br.com.ralronex.unico.client.dto.PessoaAMDTO(\n" +
            "    p.id,\n" +
            "    p.tipoPessoa,\n" +
            "    p.cnpjCpf,\n" +
            "    p.nome,\n" +
            "    l.descricao,\n" +
            "    e.cep,\n" +
            "    c.codigoIbge,\n" +
            "    u.sigla\n" +
            ")\n" +
            "FROM Pessoa p\n" +
            "LEFT JOIN p.enderecos pe on pe.principal = true\n" +
            "LEFT JOIN pe.endereco e\n" +
            "LEFT JOIN e.logradouro l\n" +
            "LEFT JOIN e.cidade c\n" +
            "LEFT JOIN c.uf u\n" +
            "WHERE p.dataCadastro  >= :dataInicial\n" +
            "  AND p.dataCadastro  <= :dataFinal\n")
    List<PessoaAMDTO> findPessoaAM(
            @Param("dataInicial") LocalDate dataInicial,
            @Param("dataFinal") LocalDate dataFinal);

    /**
     * The inner joins drop persons with no matching address. Distinct keeps one row when several
     * of a person's addresses match.
     */
    @Query(" select distinct p from Pessoa p inner join p.enderecos ep  inner join ep.endereco.cidade c where c.id in (:idsCidade)")
    List<Pessoa> findByPessoaEnderecoCidadeIdIn(@Param("idsCidade") List<Long> idsCidade);

    @Query(" select distinct p from Pessoa p inner join p.enderecos ep  inner join ep.endereco.logradouro c where c.id in (:idsLogradouro)")
    List<Pessoa> findByPessoaEnderecoLogradouroIdIn(@Param("idsLogradouro") List<Long> idsLogradouro);

    @Query(" select distinct p from Pessoa p inner join p.enderecos ep  inner join ep.endereco.bairro c where c.id in (:idsBairro)")
    List<Pessoa> findByPessoaEnderecoBairroIdIn(@Param("idsBairro") List<Long> idsBairro);

    /**
     * Bulk JPQL update that must run in a transaction. It does not refresh Pessoa entities already
     * loaded in the persistence context.
     */
    @Modifying
    @Query("update Pessoa set enviaParaEsocial = :enviaParaEsocial where id in (:pessoaIds)")
    void atualizarControleEnvioEsocial(
            @Param("pessoaIds")          List<Long> pessoaIds,
            @Param("enviaParaEsocial")   Boolean enviaParaEsocial
    );
}
