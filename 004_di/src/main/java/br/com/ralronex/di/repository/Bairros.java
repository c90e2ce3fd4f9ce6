/*
 * Repository for Bairro lookups by city and description, plus a paged search for possible
 * duplicate bairros. The duplicate search is used when merging similar bairros.
 */
package br.com.ralronex.di.repository;

import br.com.ralronex.di.domain.Bairro;
import br.com.ralronex.di.domain.Cidade;
import br.com.ralronex.di.domain.dto.duplicacao.BairroSimilaridadeDTO;
import br.com.ralronex.di.repository.support.UnicoCrudRepository;

import java.util.List;

import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;
import org.springframework.data.jpa.repository.Query;
import org.springframework.data.repository.query.Param;
import org.springframework.stereotype.Repository;

@Repository
public interface Bairros extends UnicoCrudRepository<Bairro, Long> {

	/**
	 * Description is matched ignoring case within the given Cidade. The first matching Bairro is
	 * returned.
	 */
	Bairro findFirstByDescricaoIgnoreCaseAndCidade(String descricao, Cidade cidade);

	Boolean existsByDescricaoIgnoreCaseAndCidadeId(String descricao, Long cidadeId);

	/**
	 * Loads every Bairro belonging to any of the given city ids.
	 */
	public List<Bairro> findAllByCidadeIdIn(List<Long> cidadeIds);

	/**
	 * Shared FROM/WHERE used by both the data and count queries, so page totals match the rows
	 * returned. A bairro is kept when it is active, its unaccented upper-case name matches the
	 * LIKE pattern in descricao, and it is not yet recorded in Duplicacao for table 'bairro'. It
	 * also needs another bairro in the same city with the same inativo flag, the same first
	 * letter, and a trigram similarity at least similarityDegree. somenteComVinculo is compared as
	 * text: only 'false' skips the check, and any other value requires either bairro to be used by
	 * some PessoaEndereco.
	 */
	static final String QUERY_SQL = " from Bairro a " + "  inner join a.cidade c " + "  inner join c.uf uf"
			+ " where upper(unaccent(a.descricao)) like "
			+ " upper(unaccent(:descricao))" + "  and exists ( select b.id from Bairro b "
			+ "                 where b.cidade  = a.cidade " + "                 and b <> a " + "                and b.inativo = a.inativo "
			+ "              and substring(trim(upper(a.descricao)),1,1) = substring(trim(upper(b.descricao)),1,1)"
			+ "               and similarity(unaccent(upper(trim(b.descricao))), unaccent(upper(trim(a.descricao)))) >= :similarityDegree"
			+ "              and (   :somenteComVinculo  = 'false' "
			+ "   or  exists  (select ed.id  from PessoaEndereco ed where ed.endereco.bairro = b ) "
			+ "                                              or  exists  (select ed.id  from PessoaEndereco ed where ed.endereco.bairro = a ) "
			+ "    ))"
			+ " and a.inativo is false "
			+ "and not exists ( select d.id from Duplicacao d where d.tabela = 'bairro' and d.chavePrincipal = a.id) "
			+ "and not exists ( select d.id from Duplicacao d where d.tabela = 'bairro' and d.chaveInativa = a.id) ";

	/**
	 * Builds one BairroSimilaridadeDTO per candidate, including how many PessoaEndereco rows use
	 * it. Ordinal ordering 3,2,1 sorts by city name, then bairro name, then id.
	 */
	@Query(value = "select new  br.com.ralronex.di.domain.dto.duplicacao.BairroSimilaridadeDTO(a.id, a.descricao, c.descricao, uf.sigla, (select count(ed.id) from PessoaEndereco ed where ed.endereco.bairro = a) as quantidadeEnderecos "
			+ " " + ") " + QUERY_SQL + " order by 3,2,1", countQuery = "select count(a.id) " + QUERY_SQL)
	Page<BairroSimilaridadeDTO> findAllWithSimilarity(Pageable pageable, @Param("descricao") String descricao,
			@Param("similarityDegree") Double similarityDegree, @Param("somenteComVinculo") String somenteComVinculo);

	/**
	 * Matches the name exactly after tiraacento and upper, among active bairros of the city,
	 * ordered by id. Despite its name it returns a list; a Pageable of size 1 yields at most the
	 * lowest-id match.
	 */
	@Query("select b from Bairro b join b.cidade c where c.id = :codigoCidade and tiraacento(upper(b.descricao)) = tiraacento(upper(:descricao)) and b.inativo = false order by b.id")
	List<Bairro> findFirstByDescricaoIgnoreCaseAndInativoFalseAndCidadeId(@Param("descricao") String descricao,
			@Param("codigoCidade") Long codigoCidade, Pageable pageable);

	/**
	 * Same lookup as the method above but also returns inactive bairros.
	 */
	@Query("select b from Bairro b join b.cidade c where c.id = :codigoCidade and tiraacento(upper(b.descricao)) = tiraacento(upper(:descricao)) order by b.id")
	List<Bairro> findFirstByDescricaoIgnoreCaseAndCidadeId(@Param("descricao") String descricao,
			@Param("codigoCidade") Long codigoCidade, Pageable pageable);

}
