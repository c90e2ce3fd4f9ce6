/*
 * Repository for Cidade lookups by id, IBGE code and name, plus a paged search for possibly
 * duplicated cities. The duplicate search mirrors the bairro one in Bairros but compares cities
 * within the same UF.
 */
package br.com.ralronex.di.repository;

import br.com.ralronex.di.domain.Cidade;
import br.com.ralronex.di.domain.UF;
import br.com.ralronex.di.domain.dto.duplicacao.CidadeSimilaridadeDTO;
import br.com.ralronex.di.repository.support.UnicoCrudRepository;

import java.util.List;
import java.util.Optional;

import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;
import org.springframework.data.jpa.repository.Query;
import org.springframework.data.repository.query.Param;
import org.springframework.stereotype.Repository;

@Repository
public interface Cidades extends UnicoCrudRepository<Cidade, Long> {

	/**
	 * Returns only active cities among the given ids; unknown or inactive ids are silently absent.
	 */
	List<Cidade> findAllByIdInAndInativoIsFalse(List<Long> ids);
	
	/**
	 * Shared FROM/WHERE for the data and count queries. A city is kept when it is active, its
	 * unaccented upper-case name matches the LIKE pattern, and it is not yet in Duplicacao for
	 * table 'cidade'. It also needs a distinct city in the same UF with the same inativo flag, the
	 * same first letter, and a similarity at least similarityDegree. Unless somenteComVinculo is
	 * 'false', either city must be referenced by a Bairro, a Logradouro or a PessoaEndereco.
	 */
	static final String QUERY_SQL = " from Cidade a " + "   inner join a.uf uf " + "   where upper(unaccent(a.descricao)) "
			+ "		like  upper(unaccent(:descricao))"
			+ "  and exists ( select b.id from Cidade b "
			+ "                 where b.uf  = a.uf "
			+ "                 and b <> a " + "                and b.inativo = a.inativo "
			+ "              and substring(trim(upper(a.descricao)),1,1) = substring(trim(upper(b.descricao)),1,1)"
			+ "               and similarity(unaccent(upper(trim(b.descricao))), unaccent(upper(trim(a.descricao)))) >= :similarityDegree"
			+ "              and (   :somenteComVinculo  = 'false' "
			+ "   or  exists  (select ba.id  from Bairro ba where ba.cidade = b ) "
			+ "                                              or  exists  (select lo.id  from Logradouro lo where lo.cidade = b ) "
			+ "                                              or  exists  (select ed.id  from PessoaEndereco ed where ed.endereco.cidade = b ) "
			+ "                                              or  exists  (select ba.id  from Bairro ba where ba.cidade = a ) "
			+ "                                              or  exists  (select lo.id  from Logradouro lo where lo.cidade = a ) "
			+ "                                              or  exists  (select ed.id  from PessoaEndereco ed where ed.endereco.cidade = a ) "

			+ "    ))  and a.inativo is false "
			+ "and not exists ( select d.id from Duplicacao d where d.tabela = 'cidade' and d.chavePrincipal = a.id) "
			+ "and not exists ( select d.id from Duplicacao d where d.tabela = 'cidade' and d.chaveInativa = a.id) ";

	/**
	 * Each DTO carries id, name, UF sigla and IBGE code, plus counts of bairros, logradouros and
	 * addresses using the city. Ordinal ordering 2,1 sorts by name then id.
	 */
	@Query(value = "select new  br.com.ralronex.di.domain.dto.duplicacao.CidadeSimilaridadeDTO(a.id, a.descricao, uf.sigla, a.codigoIbge, (select count(ba.id) from Bairro ba where ba.cidade = a) as quantidadeBairros, (select count(lo.id) from Logradouro lo where lo.cidade = a) as quantidadeLogradouros, (select count(ed.id) from PessoaEndereco ed where ed.endereco.cidade = a) as quantidadeEnderecos "+" " +") " + QUERY_SQL + " order by 2,1", countQuery = "select count(a.id) "+QUERY_SQL)
	Page<CidadeSimilaridadeDTO> findAllWithSimilarity(Pageable pageable, @Param("descricao") String descricao, @Param("similarityDegree") Double similarityDegree, @Param("somenteComVinculo") String somenteComVinculo);
	
	/**
	 * Returns the first active city with this IBGE code as an Optional.
	 */
	public Optional<Cidade> findFirstByCodigoIbgeAndInativoFalse(Long codigoIbge);
	
	/**
	 * Exact name match after tiraacento and upper, active only, lowest id first. A null uf
	 * disables the state filter. Pass a size-1 Pageable to get just the first match.
	 */
	@Query("    select c from Cidade c\n" + 
			"    where tiraacento(upper(c.descricao)) = tiraacento(upper(:descricao))\n" + 
			"    and c.inativo = false\n" + 
			"    and (:uf IS NULL OR c.uf = :uf)\n" + 
			"    order by c.id\n")
	public List<Cidade> findFirstByDescricaoIgnoreCaseAndInativoFalse(@Param("descricao") String descricao,@Param("uf") UF uf, Pageable pageable);

	
	/**
	 * Same as the method above but inactive cities are included too.
	 */
	@Query("    select c from Cidade c\n" + 
			"    where tiraacento(upper(c.descricao)) = tiraacento(upper(:descricao))\n" + 
			"    and (:uf IS NULL OR c.uf = :uf)\n" + 
			"    order by c.id\n")
	public List<Cidade> findFirstByDescricaoIgnoreCase(@Param("descricao") String descricao, @Param("uf")UF uf, Pageable pageable);

}
