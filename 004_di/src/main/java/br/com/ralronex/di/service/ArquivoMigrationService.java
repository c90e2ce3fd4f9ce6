/*
 * Copies a file's bytes from the database content table into external storage and records the
 * migration on the Arquivo row. migrarArquivo derives the MIME type from the extension and
 * sanitises the name. It uploads under a fixed folder for the module and tenant, then sets the
 * paths, the start and end times, the migrating user and the migrated flag. It saves the row even
 * when there was no content to copy. The class-level @Transactional runs each migration within one
 * transaction.
 */
package br.com.ralronex.di.service;

import br.com.ralronex.arquivos.domain.support.ContentType;
import br.com.ralronex.console.dto.Modulo;
import br.com.ralronex.di.domain.dto.MigrarArquivoDTO;
import br.com.ralronex.di.domain.shared.Arquivo;
import br.com.ralronex.di.repository.Arquivos;

import java.io.ByteArrayInputStream;
import java.time.LocalDateTime;
import java.util.Optional;

import javax.transaction.Transactional;

import lombok.AllArgsConstructor;
import lombok.SneakyThrows;
import lombok.extern.slf4j.Slf4j;

import org.apache.commons.io.FilenameUtils;
import org.springframework.stereotype.Service;

@Service
@Transactional
@AllArgsConstructor
@Slf4j
public class ArquivoMigrationService {

    private final Arquivos repository;
    private final ArquivoStorageServiceImpl storage;
    private final UsuarioLogadoService usuarioLogadoService;
    private final EntidadeService entidadeService;

    /**
     * Migra o conteúdo do arquivo para o storage
     * @param item
     * @return
     */
    @SneakyThrows
    public Arquivo migrarArquivo(MigrarArquivoDTO item) {
        Arquivo arquivo = repository.getOne(item.getArquivoId());
        // A null name becomes "", so trim and the extension lookup below never see null.
        final String nome = Optional.ofNullable(arquivo.getNome()).orElse("");

        String contentType = this.getContentType(nome);
        // Keeps letters, digits, '.' and '|', and turns everything else into '_', so "nota
        // fiscal-1.pdf" becomes "nota_fiscal_1.pdf".
        String fileName = nome.trim().replaceAll("[^a-zA-Z.|\\d]", "_");

        String filePath = this.getFilePath();
        String tenant = this.getTenant();

        // Start from the current paths, so a file without stored content keeps its existing
        // locations.
        String newFullPath = arquivo.getFullPath();
        String newFullPathOriginal = arquivo.getFullPathOriginal();

        Modulo modulo = getModulo(arquivo);

        // The start time is taken before the upload, so the start-to-end interval covers the copy.
        arquivo.setMigradoDateTimeStart(LocalDateTime.now());

        // Copia o arquivo para o destino
        if (repository.hasContent(arquivo.getId())) {
            try (ByteArrayInputStream contentAsStream = repository.getContentAsInputStream(arquivo.getId())) {
                newFullPath = storage.createArquivo(
                    contentType, contentAsStream, fileName, filePath, modulo, tenant).getFullPath();
                // After migration both paths point to the new storage object.
                newFullPathOriginal = newFullPath;
            }
        } else {
            log.info("O arquivo {} não tem conteúdo na tabela content", item.getArquivoId());
        }

        // This runs in both branches, so a file without content is still marked migrated with its
        // unchanged paths.
        setMetadadosArquivo(arquivo, newFullPath, newFullPathOriginal, modulo, contentType);

        //Salva o arquivo
        arquivo = repository.save(arquivo);

        return arquivo;
    }

    private String getTenant() {
        return entidadeService.getTenantId();
    }

    private String getFilePath() {
        return "/arquivos-migrados";
    }

    protected String getContentType(String nome) {
        // Maps the extension, for example "pdf" from "a.pdf", through ContentType and returns its
        // description as the MIME type.
        return ContentType
            .fromExtension(FilenameUtils.getExtension(nome)).getDescricao();
    }

    private Modulo getModulo(Arquivo arquivo) {
        // Files with no module are filed under OXY_UNICO in storage and keep that value
        // afterwards.
        return Optional.ofNullable(arquivo.getModulo()).orElse(Modulo.OXY_UNICO);
    }

    private void setMetadadosArquivo(Arquivo arquivo, String fullpath, String fullPathOriginal, Modulo modulo, String contentType) {
        // The end time and the migrating user are set just before the save.
        arquivo.setMigradoDateTimeEnd(LocalDateTime.now());
        arquivo.setMigradoUsuario(usuarioLogadoService.getIdUsuarioLogado());

        arquivo.setFullPath(fullpath);
        arquivo.setFullPathOriginal(fullPathOriginal);
        arquivo.setModulo(modulo);
        arquivo.setMimeType(contentType);
        arquivo.setMigrado(true);
    }
}
