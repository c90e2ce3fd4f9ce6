/*
 * Pages through duplicate entries held in memory. On the first page read after open, it loads up
 * to MAX_SIZE PessoaDuplicadaDTO items from PessoasDuplicadasService in one query. Each later read
 * takes a slice of that cached list by page number and page size. doOpen clears both caches so
 * each new run loads the data again, and getTotalRecords uses the same lazily loaded list, so the
 * progress total and the items read come from one snapshot.
 */
package br.com.ralronex.di.batch.job;

import br.com.ralronex.core.utils.ListUtils;
import br.com.ralronex.di.domain.dto.PessoaDuplicadaDTO;
import br.com.ralronex.di.unificacao.PessoasDuplicadasService;

import java.util.ArrayList;
import java.util.List;

import lombok.SneakyThrows;

import org.springframework.batch.item.database.AbstractPagingItemReader;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.PageRequest;
import org.springframework.stereotype.Component;

@Component
public class PessoasDuplicadasBatchReader
    extends AbstractPagingItemReader<PessoaDuplicadaDTO>
    implements BatchProgressReader {

  /**
   * Size of the single page-0 query, so duplicates beyond the first 20000 returned are never read.
   */
  private static final int MAX_SIZE = 20000;

  @Autowired
  private PessoasDuplicadasService service;

  private List<PessoaDuplicadaDTO> allDuplicates;

  @Override
  protected void doReadPage() {
    // results is null only on the first read after doOpen; the list is created here and reused,
    // being cleared before each later page.
    if (results == null) {
      initAllDuplicates();
      results = new ArrayList<>();
    }
    results.clear();
    // Use paginate to return table results
    results.addAll(ListUtils.paginate(allDuplicates, getPage(), getPageSize()));
  }

  private void initAllDuplicates() {
    if (allDuplicates == null) {
      allDuplicates = service.findDuplicadas(PageRequest.of(0, MAX_SIZE)).getContent();
    }
  }

  @SneakyThrows
  @Override
  protected void doOpen() {
    super.doOpen();
    results = null;
    allDuplicates = null;
  }

  /**
   * No repositioning is needed because each page is sliced straight from the cached list using
   * getPage().
   */
  @Override
  protected void doJumpToPage(int itemIndex) {
    // Nothing.
  }

  @Override
  public int getTotalRecords() {
    initAllDuplicates();
    return allDuplicates.size();
  }

  /**
   * True only when nothing has been read or counted since the last open, because getTotalRecords
   * also fills allDuplicates.
   */
  public boolean isNullResults() {
    return allDuplicates == null && results == null;
  }
}
