/*
 * Turns each MigrarArquivoDTO from the reader into an Arquivo by handing it to
 * ArquivoMigrationService.migrarArquivo, where the migration of each file happens; the result then
 * goes to the pass-through writer.
 */
package br.com.ralronex.di.batch.job.arquivo;

import br.com.ralronex.di.domain.dto.MigrarArquivoDTO;
import br.com.ralronex.di.domain.shared.Arquivo;
import br.com.ralronex.di.service.ArquivoMigrationService;

import org.springframework.batch.item.ItemProcessor;
import org.springframework.stereotype.Component;

@Component
public class MigrarArquivosBatchProcessor implements ItemProcessor<MigrarArquivoDTO, Arquivo> {

    private final ArquivoMigrationService service;

    public MigrarArquivosBatchProcessor(ArquivoMigrationService service) {
        this.service = service;
    }

    @Override
    public Arquivo process(MigrarArquivoDTO item) {
        return service.migrarArquivo(item);
    }
}
