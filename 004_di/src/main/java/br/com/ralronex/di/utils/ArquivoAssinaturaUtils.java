/*
 * Stores a generated PDF for an Arquivo entity in file storage. The first time, a new copy is
 * written and its path is saved, which keeps the original path. Later calls overwrite that copy.
 */
package br.com.ralronex.di.utils;

import br.com.ralronex.arquivos.domain.support.ContentType;
import br.com.ralronex.di.domain.shared.Arquivo;
import br.com.ralronex.di.repository.Arquivos;
import br.com.ralronex.di.service.ArquivoStorageServiceImpl;

import java.io.ByteArrayInputStream;
import java.io.File;

import lombok.AllArgsConstructor;

import org.springframework.stereotype.Service;

@Service
@AllArgsConstructor
public class ArquivoAssinaturaUtils {

	private final Arquivos arquivos;
	private final ArquivoStorageServiceImpl arquivoStorageService;

	public void createOrUpdateFile(Arquivo arquivo, byte[] pdfDocOutput) {
		// Equal paths mean no separate copy exists yet. So a new file is created and fullPath now
		// points to it, while fullPathOriginal keeps the old file.
		if (arquivo.getFullPath().equals(arquivo.getFullPathOriginal())) {

			String newFullPath = arquivoStorageService.createArquivo(ContentType.APPLICATION_PDF.getValue(),
					new ByteArrayInputStream(pdfDocOutput),
					arquivo.getNome().trim(),
					getFilePath(arquivo),
					arquivo.getModulo())
					.getFullPath();

			// salva a nova fullPath, assim a original fica com o dado antigo
			arquivo.setFullPath(newFullPath);
			arquivos.save(arquivo);

		} else {

			// Overwrites the copy at the current fullPath, and the entity is not saved again.
			arquivoStorageService.updateArquivo(ContentType.APPLICATION_PDF.getValue(),
					new ByteArrayInputStream(pdfDocOutput),
					arquivo.getNome().trim(),
					getFilePath(arquivo),
					arquivo.getFullPath(),
					arquivo.getModulo())
					.getFullPath();
		}
	}

	/**
	 * Returns the text from the first separator up to but not including the last. With / as
	 * separator, /mod/2020/doc.pdf gives /mod/2020, and /doc.pdf gives an empty string. A path
	 * with no separator is returned whole.
	 */
	public static String getFilePath(Arquivo arquivo) {
		int indexOf = arquivo.getFullPath().indexOf(File.separator);

		if (indexOf != -1) {
			int lastIndexOf = arquivo.getFullPath().lastIndexOf(File.separator);

			return arquivo.getFullPath().subSequence(indexOf, lastIndexOf).toString();
		} else {
			return arquivo.getFullPath();
		}
	}
}
