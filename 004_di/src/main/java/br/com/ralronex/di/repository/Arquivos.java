/*
 * Repository for Arquivo metadata and its stored binary content. Queries read the binary of a
 * file, check whether content exists, fetch a person's main photo, and pick the newest file per
 * folder for a tipo and finalidade.
 */
package br.com.ralronex.di.repository;

import br.com.ralronex.core.repository.support.CrudRepository;
import br.com.ralronex.di.domain.shared.Arquivo;
import br.com.ralronex.di.domain.shared.TipoArquivo;
import br.com.ralronex.unico.client.dto.EloArquivoContentDTO;

import feign.Param;

import java.io.ByteArrayInputStream;
import java.util.List;

import org.springframework.data.jpa.repository.Query;
import org.springframework.stereotype.Repository;

@Repository
public interface Arquivos extends CrudRepository<Arquivo, Long> {

  public List<Arquivo> findByIdIn(List<Long> ids);

  /**
   * Reads the binary column of the ArquivoContent linked to the given Arquivo id and returns it as
   * a stream.
   */
  @Query("select binary from ArquivoContent where arquivo.id = ?1")
  public ByteArrayInputStream getContentAsInputStream(Long arquivoId);

  /**
   * Counts Arquivo rows joined to content with this id whose binary is not null, so an existing
   * content row with a null binary gives false.
   */
  @Query(" select count(a.id) > 0  from Arquivo a join a.content ac where ac.id = ?1 and ac.binary is not null")
  public Boolean hasContent(Long contentId);

  /**
   * Follows the person's imagens flagged principal to their Arquivo and matches ArquivoContent by
   * the same id. It returns the binary together with the file's mimeType.
   */
  @Query("select new br.com.ralronex.unico.client.dto.EloArquivoContentDTO(ac.binary, a.mimeType) from Pessoa p join p.imagens pi join Arquivo a "
      + " on pi.arquivo.id = a.id join ArquivoContent ac " + " on a.id = ac.id where p.id = :pessoaId "
      + " and pi.principal is true ")
  EloArquivoContentDTO getFotoByPessoaId(@Param("pessoaId") Long pessoaId);

  /**
   * Among files of the tipo whose fullPath contains "/finalidade/", groups them by the path with
   * its last segment cut off (located by the last '/'). It keeps the highest id in each group, so
   * the newest file per folder is returned.
   */
  @Query("SELECT a FROM Arquivo a WHERE a.id IN ("
      + "    SELECT MAX(x.id) FROM Arquivo x "
      + "    WHERE x.tipo = :tipo AND x.fullPath like concat('%/',:finalidade,'/%') "
      + "    GROUP BY SUBSTRING(x.fullPath, 0, LENGTH(x.fullPath) - (LOCATE('/', REVERSE(x.fullPath)) - 1))"
      + ")")
  List<Arquivo> findByTipoAndFinalidade(@Param("tipo") TipoArquivo tipo, @Param("finalidade") String finalidade);

}
